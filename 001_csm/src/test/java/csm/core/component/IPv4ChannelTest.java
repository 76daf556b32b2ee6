package csm.core.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import csm.NodeProcess;
import csm.demo.pptshow.component.SlideShowerTest;
import csm.demo.pptshow.service.D2ShowService;
import csm.demo.pptshow.service.PPTShowGroup;
import csm.demo.pptshow.service.PPTShowRoles;
import csm.demo.pptshow.test.PPTTest;
import csm.meta.Component;
import csm.meta.Container;
import csm.meta.RootService;
import csm.meta.ServiceReference;
import csm.util.nrmi.Changer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs across two nodes over IPv4Channel: this JVM is node A, a node process is B.
 */
public class IPv4ChannelTest {
	private static final String AUDIENCE = "audience-0000-0000-0000-000000000000";
	private static RootService rootService;
	private static NodeProcess b;
	private static String didB;

	@BeforeClass
	public static void startNodes() throws Exception {
		System.setProperty(IPv4Channel.PORT_PROPERTY, "7410");
		System.setProperty(IPv4Channel.PEERS_PROPERTY, "localhost:7411");
		Field f = Component.class.getDeclaredField("rootService");
		f.setAccessible(true);
		rootService = (RootService) f.get(new Container());
		rootService.executeEngine.createComponent("csm.core.component.VNetwork", "vnet", null);
		rootService.executeEngine.createComponent("csm.core.component.IPv4Channel", "ip", null);
		rootService.interceptorEntry.setDefaultTimeOut(10000);

		b = new NodeProcess(NodeProcess.NODE, IPv4Channel.PORT_PROPERTY + "=7411", IPv4Channel.PEERS_PROPERTY + "=localhost:7410");
		b.run("ee = rootService.executeEngine; setAccessibility(true);");
		b.run("ee.createComponent(\"csm.core.component.VNetwork\", \"vnet\", null);");
		b.run("ee.createComponent(\"csm.core.component.IPv4Channel\", \"ip\", null);");
		didB = b.ask("rootService.metaEntry.getCID()");
	}

	@AfterClass
	public static void stopNodes() {
		b.close();
	}

	private static RootService rootServiceOfB() {
		RootService r = new RootService();
		assertTrue(rootService.bindEntry.bind(r, new ServiceReference(didB, didB, RootService.taxName)));
		return r;
	}

	/**
	 * Asks B until the answer is expected, at most ten times a second for five seconds.
	 */
	private static String waitFor(String expected, String expression) throws Exception {
		String answer = null;
		for (int i = 0; i < 50 && !expected.equals(answer); i++) {
			Thread.sleep(100);
			answer = b.ask(expression);
		}
		return answer;
	}

	@Test
	public void remoteCallIsAnsweredByTheOtherNode() {
		List<ServiceReference> srs = rootServiceOfB().entityManageEntry.getAllServiceReferences();
		boolean hasRootOfB = false;
		for (ServiceReference sr : srs) {
			assertEquals(didB, sr.getDid());
			hasRootOfB |= didB.equals(sr.getCid());
		}
		assertTrue(hasRootOfB);

		RootService nobody = new RootService();
		rootService.bindEntry.bind(nobody, new ServiceReference(didB, "nobody00-0000-0000-0000-000000000000", RootService.taxName));
		rootService.interceptorEntry.setDefaultTimeOut(1000);
		long start = System.currentTimeMillis();
		assertNull(nobody.entityManageEntry.getAllServiceReferences());
		assertTrue(System.currentTimeMillis() - start >= 1000);
		rootService.interceptorEntry.setDefaultTimeOut(10000);
	}

	@Test
	public void oneWayCallReachesTheOtherNodeWithoutWaiting() throws Exception {
		b.run("ee.createComponent(\"csm.demo.pptshow.component.Audience\", \"audience\", \"" + AUDIENCE + "\");");
		assertEquals("false", b.ask("ee.getLocalComponentByID(\"" + AUDIENCE + "\").imgPanel.image != null"));
		D2ShowService show = new D2ShowService();
		assertTrue(rootService.bindEntry.bind(show, new ServiceReference(didB, AUDIENCE, D2ShowService.taxName)));
		byte[] picture = Files.readAllBytes(new File(SlideShowerTest.pictures(), "one.png").toPath());
		long start = System.currentTimeMillis();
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
		int[] marks = note.marks;
		s.changeEntry.change(note);
		assertEquals("changed", note.text);
		assertEquals(7, marks[1]);
		assertNotNull(note.next);
	}

	@Test
	public void pptShowAcrossNodes() throws Exception {
		b.run("p = ee.createComponent(\"csm.demo.pptshow.test.PPTTest\", \"ppt\", null); p.createGroup(); p.runAudience();");
		String image = "ee.getLocalComponentByID(p.myAudienceID).imgPanel.image";
		b.run("last = " + image + ";");
		assertEquals("true", b.ask("last == null"));
		PPTTest p = (PPTTest) rootService.executeEngine.createComponent("csm.demo.pptshow.test.PPTTest", "ppt", null);
		p.runOrator(300);
		assertEquals("true", waitFor("true", "last != " + image));
		p.stopOrator();

		p.runImgOrator();
		Field f = PPTTest.class.getDeclaredField("imgOrator");
		f.setAccessible(true);
		Field ssField = f.getType().getDeclaredField("slideShower");
		ssField.setAccessible(true);
		Object ss = ssField.get(f.get(p));
		Method showImage = ss.getClass().getDeclaredMethod("showImage", String.class);
		showImage.setAccessible(true);
		File dir = SlideShowerTest.pictures();
		for (String picture : new String[] { "one.png", "two.jpg" }) {
			b.run("last = " + image + ";");
			showImage.invoke(ss, new File(dir, picture).getPath());
			assertEquals("true", waitFor("true", "last != " + image));
		}

		b.run("p.stopAudience(); Thread.sleep(500); last = " + image + ";");
		assertEquals("true", b.ask("last != null"));
		showImage.invoke(ss, new File(dir, "one.png").getPath());
		Thread.sleep(1500);
		assertEquals("true", b.ask("last == " + image));
		p.stopImgOrator();
	}

	@Test
	public void componentEmigratesToTheOtherNode() throws Exception {
		Component group = rootService.executeEngine.createComponent("csm.demo.pptshow.component.PPTGroupMan", "grp", null);
		ServiceReference sr = new ServiceReference(rootService.metaEntry.getCID(), group.getId(), PPTShowGroup.taxName);
		assertTrue(rootService.migration.emigrate(sr, didB));
		assertFalse(rootService.entityManageEntry.containsCID(group.getId()));
		assertTrue(rootServiceOfB().entityManageEntry.containsCID(group.getId()));

		PPTShowGroup moved = new PPTShowGroup();
		assertTrue(rootService.bindEntry.bind(moved, new ServiceReference(didB, group.getId(), PPTShowGroup.taxName)));
		assertTrue(moved.memberEntry.join(new ServiceReference(didB, AUDIENCE, D2ShowService.taxName), new PPTShowRoles(PPTShowGroup.ROLE_Audience)));
		assertEquals(1, moved.entityManageEntry.getAllServiceReferences().size());
		assertEquals("true", b.ask("ee.getLocalComponentByID(\"" + group.getId() + "\") != null"));
	}

	@Test
	public void replacementIsRefusedByDefault() {
		ServiceReference oldSR = new ServiceReference(didB, didB, RootService.taxName);
		ServiceReference newSR = new ServiceReference(rootService.metaEntry.getCID(), rootService.metaEntry.getCID(), RootService.taxName);
		assertFalse(rootService.entityManageEntry.replaceComponent(oldSR, newSR));
	}
}
