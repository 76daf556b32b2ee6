package csm.core.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import csm.NodeProcess;
import csm.core.service.VNetService;
import csm.meta.Component;
import csm.meta.Container;
import csm.meta.RootService;
import csm.meta.ServiceReference;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The wifi jobs over the device stand-in: TestWifi between two processes, a remote call between
 * two nodes with WifiChannel.
 */
public class WifiChannelTest {

	@Test
	public void testWifiBroadcastsAndReadsAFrame() throws Exception {
		NodeProcess reader = new NodeProcess("csm.util.adhoc.wifi.TestWifi");
		NodeProcess sender = new NodeProcess("csm.util.adhoc.wifi.TestWifi");
		try {
			assertNotNull(reader.expect("Host mac = 02-00-00-00-"));
			assertNotNull(sender.expect("Host mac = 02-00-00-00-"));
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

	private static RootService rootService;
	private static Component vnet;

	/**
	 * This JVM is a node with wifi only.
	 */
	@BeforeClass
	public static void startNode() throws Exception {
		Field f = Component.class.getDeclaredField("rootService");
		f.setAccessible(true);
		rootService = (RootService) f.get(new Container());
		vnet = rootService.executeEngine.createComponent("csm.core.component.VNetwork", "vnet", null);
		rootService.executeEngine.createComponent("csm.core.component.WifiChannel", "wifi", null);
		rootService.interceptorEntry.setDefaultTimeOut(10000);
	}

	private static RootService rootServiceOf(String did) {
		RootService r = new RootService();
		assertTrue(rootService.bindEntry.bind(r, new ServiceReference(did, did, RootService.taxName)));
		return r;
	}

	@Test
	public void remoteCallIsAnsweredOverWifi() throws Exception {
		NodeProcess b = new NodeProcess(NodeProcess.NODE);
		try {
			b.run("ee = rootService.executeEngine; ee.createComponent(\"csm.core.component.VNetwork\", \"vnet\", \"vnet0000-0000-0000-0000-000000000000\");");
			b.run("ee.createComponent(\"csm.core.component.WifiChannel\", \"wifi\", null);");
			String didB = b.ask("rootService.metaEntry.getCID()");
			RootService r = rootServiceOf(didB);

			// forty made-up component IDs make the request longer than one 1024-byte fragment
			List<String> cids = new ArrayList<String>();
			for (int i = 0; i < 40; i++)
				cids.add(String.format("%08d-0000-0000-0000-000000000000", i));
			cids.add("vnet0000-0000-0000-0000-000000000000");
			for (int call = 0; call < 2; call++)
				assertEquals("[vnet0000-0000-0000-0000-000000000000]", String.valueOf(r.entityManageEntry.getContainedCIDs(cids)));

			// each side learned the route to the other from the first exchange
			VNetService vnetService = new VNetService();
			rootService.bindEntry.bind(vnetService, new ServiceReference(null, vnet.getId(), VNetService.taxName));
			assertNotNull(vnetService.rtCacheEntry.getForwardInfo(didB, 1));
			assertEquals("true", b.ask("ee.getLocalComponentByID(\"vnet0000-0000-0000-0000-000000000000\")._vnetService.rtCacheEntry.getForwardInfo(\""
					+ rootService.metaEntry.getCID() + "\", 1) != null"));
		} finally {
			b.close();
		}
	}

	@Test
	public void nodeWithTwoChannelsRelaysBetweenWifiAndIPv4() throws Exception {
		NodeProcess relay = new NodeProcess(NodeProcess.NODE, IPv4Channel.PORT_PROPERTY + "=7421", IPv4Channel.PEERS_PROPERTY + "=localhost:7420");
		NodeProcess ipv4 = new NodeProcess(NodeProcess.NODE, IPv4Channel.PORT_PROPERTY + "=7420", IPv4Channel.PEERS_PROPERTY + "=localhost:7421");
		try {
			relay.run("ee = rootService.executeEngine; ee.createComponent(\"csm.core.component.VNetwork\", \"vnet\", null);");
			relay.run("ee.createComponent(\"csm.core.component.WifiChannel\", \"wifi\", null); ee.createComponent(\"csm.core.component.IPv4Channel\", \"ip\", null);");
			ipv4.run("ee = rootService.executeEngine; ee.createComponent(\"csm.core.component.VNetwork\", \"vnet\", null);");
			ipv4.run("ee.createComponent(\"csm.core.component.IPv4Channel\", \"ip\", null);");
			assertNotNull(relay.ask("rootService.metaEntry.getCID()"));
			String didI = ipv4.ask("rootService.metaEntry.getCID()");

			List<ServiceReference> srs = rootServiceOf(didI).entityManageEntry.getAllServiceReferences();
			assertNotNull(srs);
			for (ServiceReference sr : srs)
				assertEquals(didI, sr.getDid());
		} finally {
			relay.close();
			ipv4.close();
		}
	}
}
