/*
 * Starts one Container for the whole class and shares its rootService, so components created in
 * one test stay in the node for the tests that follow. Components are created and destructed by
 * class name through executeEngine. The tests cover a separate node process answering a shell
 * expression, and the component list with its service references. They also cover binding a
 * Service to a provider by tax name, and intercepted local requests addressed by a D2Matrix of
 * component ids to container ids. The rest check that route learning tolerates missing source
 * info, and that topic subscriptions deliver events to EventCounter.
 */
package csm.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import csm.NodeProcess;
import csm.core.policy.VNS.PacketReceivedEvent;
import csm.core.policy.VNS.RouteLearnPolicy;
import csm.core.service.EventService;
import csm.core.service.VNetService;
import csm.event.Event;
import csm.internal.SRResultForm;
import csm.util.net.PERouteInfo;
import csm.util.net.VNetPacket;
import csm.util.structure.D2Matrix;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One node: start, components, binding and local calls, events.
 */
public class ContainerTest {
	/**
	 * Used as the component side of a matrix entry; the request addressed with it must return the
	 * container's id among its results.
	 */
	private static final String ALL = "11111111-1111-1111-1111-111111111111";
	private static Container container;
	private static RootService rootService;

	@BeforeClass
	public static void startNode() {
		container = new Container();
		rootService = container.rootService;
	}

	@Test
	public void startedNodeAnswersItsShell() throws Exception {
		// A node in its own process, asked a shell expression and answering as text; it is closed
		// in the finally block even when the assertion fails.
		NodeProcess node = new NodeProcess(NodeProcess.NODE);
		try {
			// the container's root service and the shell's guider service
			assertEquals("2", node.ask("rootService.entityManageEntry.getAllServiceReferences().size()"));
		} finally {
			node.close();
		}
	}

	@Test
	public void componentsAreCreatedListedAndDestructed() {
		Component vnet = rootService.executeEngine.createComponent("csm.core.component.VNetwork", "vnet", null);
		Component events = rootService.executeEngine.createComponent("csm.core.component.SimpleEventManager", "events", null);
		assertNotNull(vnet);
		assertNotNull(events);
		assertTrue(rootService.entityManageEntry.getLocalComponentList().contains(vnet));
		// A VNetwork component has exactly one service reference.
		assertEquals(1, rootService.entityManageEntry.getAllServiceReferencesOf(vnet.getId()).size());
		rootService.executeEngine.destructComponent(events);
		assertFalse(rootService.entityManageEntry.getLocalComponentList().contains(events));
		// An unknown class name yields null rather than an exception.
		assertNull(rootService.executeEngine.createComponent("csm.core.component.NoSuchComponent", "none", null));
	}

	@Test
	public void boundServiceCallsItsProvider() {
		Component vnet = rootService.executeEngine.createComponent("csm.core.component.VNetwork", "vnet", null);
		VNetService s = new VNetService();
		// After bind returns true, calls on s.basicEntry reach the VNetwork provider, which
		// reports this container's id as its domain.
		assertTrue(rootService.bindEntry.bind(s, new ServiceReference(null, vnet.getId(), VNetService.taxName)));
		assertEquals(container.getId(), s.basicEntry.getDomainDID());
		// the attribute proxy reads the provider's id
		assertEquals(vnet.getId(), ((Service) s).id.getValue());
		// A service name that names no class fails to bind with false, whether or not it is under
		// the csm package.
		assertFalse(rootService.bindEntry.bind(new Service(), new ServiceReference(null, vnet.getId(), "csm.no.SuchService")));
		assertFalse(rootService.bindEntry.bind(new Service(), new ServiceReference(null, vnet.getId(), "org.no.SuchService")));
	}

	@Test
	public void localRequestsAnswerWithTheirOwnResults() {
		Component vnet = rootService.executeEngine.createComponent("csm.core.component.VNetwork", "vnet", null);
		D2Matrix<String, String> all = new D2Matrix<String, String>();
		all.addBelong(ALL, container.getId());
		SRResultForm f = rootService.interceptorEntry.requestIntercepted(null, all, VNetService.taxName, "basicEntry", "getDomainDID", null, false);
		assertTrue(f.getParamObj().getResults().contains(container.getId()));

		// a local component that does not provide the service
		D2Matrix<String, String> one = new D2Matrix<String, String>();
		one.addBelong(vnet.getId(), container.getId());
		// Addressed to vnet, which does not provide EventService, the request still returns a
		// form, but its result list is empty.
		f = rootService.interceptorEntry.requestIntercepted(null, one, EventService.taxName, "metaEntry", "getCID", null, false);
		assertEquals(0, f.getParamObj().getResults().size());
		// The overload taking one component id and one container id returns null for the same
		// request.
		assertNull(rootService.interceptorEntry.requestIntercepted(vnet.getId(), container.getId(), EventService.taxName, "metaEntry", "getCID", null, false));
	}

	@Test
	public void routeLearningSkipsAPacketWithoutSourceInfo() {
		Component vnet = rootService.executeEngine.createComponent("csm.core.component.VNetwork", "vnet", null);
		VNetService s = new VNetService();
		assertTrue(rootService.bindEntry.bind(s, new ServiceReference(null, vnet.getId(), VNetService.taxName)));
		RouteLearnPolicy policy = new RouteLearnPolicy();
		policy.setVNetServiceObject(s);
		VNetPacket packet = new VNetPacket();
		// The packet carries only previous-hop route info with command number -1 and no source
		// info; fire must still return true.
		packet.setElement(new PERouteInfo("previous-0000-0000-0000-000000000000", -1));
		assertTrue(policy.fire(new PacketReceivedEvent(packet, "chs", null, 0)));
	}

	@Test
	public void subscriberHandlesEachMatchingEventOnce() {
		Component events = rootService.executeEngine.createComponent("csm.core.component.SimpleEventManager", "events", null);
		EventCounter counter = (EventCounter) rootService.executeEngine.createComponent("csm.meta.EventCounter", "counter", null);
		EventService es = rootService.contextEntry.getEventService();
		// The reference names the counter in this container by its service class name; events
		// delivered through it end up in counter.events, the list that handleEvent fills.
		ServiceReference sr = new ServiceReference(container.getId(), counter.getId(), EventCounter.CounterService.class.getName());
		// Two overlapping patterns; a ChannelRegister event matches both yet must be counted once.
		es.pubSubEvent.subscribeTopic("Chan.*", sr);
		es.pubSubEvent.subscribeTopic("Channel.*", sr);

		// registering a channel publishes ChannelRegister
		rootService.executeEngine.createComponent("csm.core.component.VNetwork", "vnet", null);
		rootService.executeEngine.createComponent("csm.core.component.IPv4Channel", "ip", null);
		assertEquals(1, counter.events.size());
		assertEquals("ChannelRegister", counter.events.get(0).getTopic());
		assertNotNull(counter.events.get(0).getAttribute("channel"));

		Event other = new Event();
		other.setTopic("Other");
		// Other matches neither pattern, so the count stays at 1.
		es.pubSubEvent.notifyEvent(other);
		assertEquals(1, counter.events.size());

		// Once notified, Other is a known topic, and the pattern Oth.* finds exactly that one.
		assertEquals(1, es.pubSubEvent.browseTopics("Oth.*").length);

		// still subscribed through Channel.*
		es.pubSubEvent.unSubscribeTopic("Chan.*", sr);
		Event event = new Event();
		event.setTopic("ChannelRegister");
		es.pubSubEvent.notifyEvent(event);
		assertEquals(2, counter.events.size());
		es.pubSubEvent.unSubscribeTopic("Channel.*", sr);
		es.pubSubEvent.notifyEvent(event);
		assertEquals(2, counter.events.size());
		// Only the event manager is destructed; the counter, vnet and ip components stay in the
		// shared container.
		rootService.executeEngine.destructComponent(events);
	}
}
