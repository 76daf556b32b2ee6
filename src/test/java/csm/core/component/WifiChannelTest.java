/*
 * Runs the shared two-node tests with WifiChannel and no properties on either node. It adds
 * TestWifi between two processes, a route learned from one request, and a relay holding
 * WifiChannel and IPv4Channel; the extra processes are closed in finally.
 */
package csm.core.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import csm.NodeProcess;
import csm.meta.RootService;
import csm.meta.ServiceReference;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Wifi over the device stand-in: TestWifi between two processes, two nodes with WifiChannel, a
 * relay to a node with IPv4 only.
 */
public class WifiChannelTest extends TwoNodesTest {

	@Test
	public void testWifiBroadcastsAndReadsAFrame() throws Exception {
		NodeProcess reader = new NodeProcess("csm.util.adhoc.wifi.TestWifi");
		NodeProcess sender = new NodeProcess("csm.util.adhoc.wifi.TestWifi");
		try {
			assertNotNull(reader.expect("Host mac = 02-00-00-00-"));
			assertNotNull(sender.expect("Host mac = 02-00-00-00-"));
			// After input 2 the sender must report a unicast to the all-FF address; the reader,
			// given 1, must print a 1152-byte frame with the expected leading bytes, and input 0
			// must end the sender with status 0.
			sender.run("2");
			assertNotNull(sender.expect("unicastRawData[->FF-FF-FF-FF-FF-FF] returns OK."));
			reader.run("1");
			assertTrue(reader.expect("raw data[").contains("raw data[1152] :61 62 63 "));
			sender.run("0");
			assertEquals(0, sender.waitFor());
		} finally {
			reader.close();
			sender.close();
		}
	}

	/**
	 * This JVM and B are nodes with wifi only.
	 */
	@BeforeClass
	public static void startNodes() throws Exception {
		startNodes("csm.core.component.WifiChannel", new String[0], new String[0]);
	}

	private static RootService rootServiceOf(String did) {
		RootService r = new RootService();
		assertTrue(rootService.bindEntry.bind(r, new ServiceReference(did, did, RootService.taxName)));
		return r;
	}

	@Test
	public void answerFollowsTheRouteLearnedFromTheRequest() throws Exception {
		// B's route cache is taken before A's single containsCID call to B; afterwards A must have
		// forward info toward didB and B toward A.
		b.run("learned = rootService.contextEntry.getVNetService().rtCacheEntry;");
		String didA = rootService.metaEntry.getCID();
		rootServiceOfB().entityManageEntry.containsCID(didB);
		assertNotNull(rootService.contextEntry.getVNetService().rtCacheEntry.getForwardInfo(didB, 1));
		assertEquals("true", b.ask("learned.getForwardInfo(\"" + didA + "\", 1) != null"));
	}

	@Test
	public void nodeWithTwoChannelsRelaysBetweenWifiAndIPv4() throws Exception {
		// Ports are crossed between the relay on 7421 and the IPv4-only node on 7420; A has only
		// WifiChannel, so it has no channel of its own to didI.
		NodeProcess relay = new NodeProcess(NodeProcess.NODE, IPv4Channel.PORT_PROPERTY + "=7421", IPv4Channel.PEERS_PROPERTY + "=localhost:7420");
		NodeProcess ipv4 = new NodeProcess(NodeProcess.NODE, IPv4Channel.PORT_PROPERTY + "=7420", IPv4Channel.PEERS_PROPERTY + "=localhost:7421");
		try {
			relay.run("ee = rootService.executeEngine; ee.createComponent(\"csm.core.component.VNetwork\", \"vnet\", null);");
			relay.run("ee.createComponent(\"csm.core.component.WifiChannel\", \"wifi\", null); ee.createComponent(\"csm.core.component.IPv4Channel\", \"ip\", null);");
			ipv4.run("ee = rootService.executeEngine; ee.createComponent(\"csm.core.component.VNetwork\", \"vnet\", null);");
			ipv4.run("ee.createComponent(\"csm.core.component.IPv4Channel\", \"ip\", null);");
			// The relay's CID answer shows that its shell has run the statements above before A
			// calls didI.
			assertNotNull(relay.ask("rootService.metaEntry.getCID()"));
			String didI = ipv4.ask("rootService.metaEntry.getCID()");

			List<ServiceReference> srs = rootServiceOf(didI).entityManageEntry.getAllServiceReferences();
			assertNotNull(srs);
			// Every reference must carry didI, so the answer came from the IPv4 node; a null list
			// would mean the call timed out.
			for (ServiceReference sr : srs)
				assertEquals(didI, sr.getDid());
		} finally {
			relay.close();
			ipv4.close();
		}
	}
}
