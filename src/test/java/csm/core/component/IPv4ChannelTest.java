/*
 * Runs the shared two-node tests over IPv4Channel and adds cases that bind a local proxy
 * (RootService, D2ShowService, ChangeService or PPTShowGroup) to a ServiceReference on B through
 * rootService.bindEntry, then call B through the proxy's entries. B's side is checked with b.ask,
 * which returns the value B's shell prints as a string, hence the comparisons with "true" and
 * "false".
 */
package csm.core.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import csm.demo.pptshow.component.SlideShowerTest;
import csm.demo.pptshow.service.D2ShowService;
import csm.demo.pptshow.service.PPTShowGroup;
import csm.demo.pptshow.service.PPTShowRoles;
import csm.desc.property.TGUID;
import csm.meta.Component;
import csm.meta.RootService;
import csm.meta.ServiceReference;
import csm.util.nrmi.Changer;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Two nodes over IPv4Channel: this JVM is node A, a node process is B.
 */
public class IPv4ChannelTest extends TwoNodesTest {
	/**
	 * Component ID of the Audience that oneWayCallReachesTheOtherNodeWithoutWaiting creates on B;
	 * componentEmigratesToTheOtherNode joins this ID but does not create it.
	 */
	private static final String AUDIENCE = "audience-0000-0000-0000-000000000000";

	@BeforeClass
	public static void startNodes() throws Exception {
		// Ports are crossed: A takes 7410 with peer localhost:7411, and B takes 7411 with peer
		// localhost:7410.
		startNodes("csm.core.component.IPv4Channel", new String[] { IPv4Channel.PORT_PROPERTY + "=7410", IPv4Channel.PEERS_PROPERTY + "=localhost:7411" },
				new String[] { IPv4Channel.PORT_PROPERTY + "=7411", IPv4Channel.PEERS_PROPERTY + "=localhost:7410" });
	}

	@Test
	public void callToAComponentNoNodeHoldsTimesOut() {
		RootService nobody = new RootService();
		rootService.bindEntry.bind(nobody, new ServiceReference(didB, "nobody00-0000-0000-0000-000000000000", RootService.taxName));
		// No node holds the made-up ID, so the call can only end by timeout; with 1 s the test
		// checks that null comes back after at least 1000 ms, then restores the 10 s that
		// startNodes set.
		rootService.interceptorEntry.setDefaultTimeOut(1000);
		long start = System.currentTimeMillis();
		assertNull(nobody.entityManageEntry.getAllServiceReferences());
		assertTrue(System.currentTimeMillis() - start >= 1000);
		rootService.interceptorEntry.setDefaultTimeOut(10000);
	}

	@Test
	public void attributeOfAComponentOnTheOtherNode() {
		// The reference names B's root service with didB as its component ID, so its "id"
		// attribute is a TGUID holding didB.
		Object id = rootService.entityManageEntry.getServiceAttribute(new ServiceReference(didB, didB, RootService.taxName), "id");
		assertEquals(didB, ((TGUID) id).getValue());
	}

	@Test
	public void oneWayCallReachesTheOtherNodeWithoutWaiting() throws Exception {
		b.run("ee.createComponent(\"csm.demo.pptshow.component.Audience\", \"audience\", \"" + AUDIENCE + "\");");
		// Before any call the Audience panel has no image; ImgPanel.setImage is what fills this
		// field.
		assertEquals("false", b.ask("ee.getLocalComponentByID(\"" + AUDIENCE + "\").imgPanel.image != null"));
		D2ShowService show = new D2ShowService();
		assertTrue(rootService.bindEntry.bind(show, new ServiceReference(didB, AUDIENCE, D2ShowService.taxName)));
		byte[] picture = Files.readAllBytes(new File(SlideShowerTest.pictures(), "one.png").toPath());
		long start = System.currentTimeMillis();
		// The call must return within 1 s, while the image appears on B only later and is polled
		// by waitFor, so the caller does not wait for B.
		show.showEntry.showImage(picture);
		assertTrue(System.currentTimeMillis() - start < 1000);
		assertEquals("true", waitFor("true", "ee.getLocalComponentByID(\"" + AUDIENCE + "\").imgPanel.image != null"));
	}

	@Test
	public void calleeChangesAreRestoredIntoTheCallersArgument() throws Exception {
		String changer = "changer0-0000-0000-0000-000000000000";
		b.run("ee.createComponent(\"csm.util.nrmi.Changer\", \"changer\", \"" + changer + "\");");
		assertEquals("true", b.ask("ee.getLocalComponentByID(\"" + changer + "\") != null"));
		Changer.ChangeService s = new Changer.ChangeService();
		assertTrue(rootService.bindEntry.bind(s, new ServiceReference(didB, changer, Changer.ChangeService.class.getName())));
		Changer.Note note = new Changer.Note();
		// The array is taken before the call, so the check of marks[1] shows the caller's own
		// array was written in place, as Restorer copies a new array into the old one of equal
		// length.
		int[] marks = note.marks;
		s.changeEntry.change(note);
		assertEquals("changed", note.text);
		assertEquals(7, marks[1]);
		assertNotNull(note.next);
	}

	@Test
	public void componentEmigratesToTheOtherNode() throws Exception {
		Component group = rootService.executeEngine.createComponent("csm.demo.pptshow.component.PPTGroupMan", "grp", null);
		ServiceReference sr = new ServiceReference(rootService.metaEntry.getCID(), group.getId(), PPTShowGroup.taxName);
		// After emigrate returns true, the component must be gone from A and held by B, checked
		// through a proxy bound to B's root service.
		assertTrue(rootService.migration.emigrate(sr, didB));
		assertFalse(rootService.entityManageEntry.containsCID(group.getId()));
		assertTrue(rootServiceOfB().entityManageEntry.containsCID(group.getId()));

		PPTShowGroup moved = new PPTShowGroup();
		assertTrue(rootService.bindEntry.bind(moved, new ServiceReference(didB, group.getId(), PPTShowGroup.taxName)));
		assertTrue(moved.memberEntry.join(new ServiceReference(didB, AUDIENCE, D2ShowService.taxName), new PPTShowRoles(PPTShowGroup.ROLE_Audience)));
		assertEquals(1, moved.entityManageEntry.getAllServiceReferences().size());
		assertEquals("true", b.ask("ee.getLocalComponentByID(\"" + group.getId() + "\") != null"));
		// B binds its own user to the proxy that came along
		b.run("g = new csm.demo.pptshow.service.PPTShowGroup();");
		assertEquals("true", b.ask("rootService.bindEntry.bind(g, new csm.meta.ServiceReference(null, \"" + group.getId() + "\", \"" + PPTShowGroup.taxName + "\"))"));
	}

	@Test
	public void replacementIsRefusedByDefault() {
		ServiceReference oldSR = new ServiceReference(didB, didB, RootService.taxName);
		ServiceReference newSR = new ServiceReference(rootService.metaEntry.getCID(), rootService.metaEntry.getCID(), RootService.taxName);
		// Replacing B's root service with A's must be refused, so replaceComponent returns false.
		assertFalse(rootService.entityManageEntry.replaceComponent(oldSR, newSR));
	}
}
