/*
 * Shared setup and tests for two nodes on one channel. A subclass's @BeforeClass calls startNodes,
 * which fills the static rootService, b and didB that every test reads. Node A is this JVM, and
 * node B is a NodeProcess driven by script statements. Tests reach B by binding proxies to
 * ServiceReferences carrying didB.
 */
package csm.core.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import csm.NodeProcess;
import csm.demo.pptshow.component.SlideShowerTest;
import csm.demo.pptshow.test.PPTTest;
import csm.meta.Component;
import csm.meta.Container;
import csm.meta.RootService;
import csm.meta.ServiceReference;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * What crosses two nodes on any channel: this JVM is node A, a node process is B.
 */
public abstract class TwoNodesTest {
	protected static RootService rootService;
	protected static NodeProcess b;
	protected static String didB;

	/**
	 * Starts both nodes with VNetwork and the channel; propertiesOfA are set in this JVM.
	 */
	protected static void startNodes(String channel, String[] propertiesOfA, String[] propertiesOfB) throws Exception {
		// Each entry is split at its first '=', so "p=localhost:7411" sets p to localhost:7411,
		// before any of A's components are created.
		for (String p : propertiesOfA)
			System.setProperty(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
		// Component keeps the root service in a private field; reading it from a new Container
		// gives this JVM's root service.
		Field f = Component.class.getDeclaredField("rootService");
		f.setAccessible(true);
		rootService = (RootService) f.get(new Container());
		rootService.executeEngine.createComponent("csm.core.component.VNetwork", "vnet", null);
		rootService.executeEngine.createComponent(channel, "channel", null);
		rootService.interceptorEntry.setDefaultTimeOut(10000);

		b = new NodeProcess(NodeProcess.NODE, propertiesOfB);
		// Later statements use ee for B's execute engine, and the tests' expressions read private
		// fields such as ImgPanel.image after this setAccessibility(true).
		b.run("ee = rootService.executeEngine; setAccessibility(true);");
		b.run("ee.createComponent(\"csm.core.component.VNetwork\", \"vnet\", null);");
		b.run("ee.createComponent(\"" + channel + "\", \"channel\", null);");
		// ask waits up to 30 s and returns null when B prints nothing, so didB is null if B's
		// shell never answers.
		didB = b.ask("rootService.metaEntry.getCID()");
	}

	@AfterClass
	public static void stopNodes() {
		b.close();
	}

	/**
	 * Each call returns a fresh proxy bound to B's root service, whose component ID equals didB.
	 */
	protected static RootService rootServiceOfB() {
		RootService r = new RootService();
		assertTrue(rootService.bindEntry.bind(r, new ServiceReference(didB, didB, RootService.taxName)));
		return r;
	}

	/**
	 * Asks B until the answer is expected, at most ten times a second for five seconds.
	 */
	protected static String waitFor(String expected, String expression) throws Exception {
		String answer = null;
		// Up to 50 tries 100 ms apart, about 5 s plus each ask's own wait. The last answer is
		// returned even when it is unexpected, so the caller's assertEquals shows it.
		for (int i = 0; i < 50 && !expected.equals(answer); i++) {
			Thread.sleep(100);
			answer = b.ask(expression);
		}
		return answer;
	}

	@Test
	public void remoteCallIsAnsweredByTheOtherNode() {
		RootService r = rootServiceOfB();
		// B's list holds B's root service, and A's list A's
		List<String> cids = new ArrayList<String>();
		for (ServiceReference sr : r.entityManageEntry.getAllServiceReferences())
			cids.add(sr.getCid());
		assertTrue(cids.contains(didB));
		assertFalse(cids.contains(rootService.metaEntry.getCID()));

		// two hundred made-up component IDs make a request of some 8 kB
		cids.clear();
		for (int i = 0; i < 200; i++)
			cids.add(String.format("%08d-0000-0000-0000-000000000000", i));
		cids.add(didB);
		// Of the 201 IDs only didB is held by B, so the printed list is just [didB].
		assertEquals("[" + didB + "]", String.valueOf(r.entityManageEntry.getContainedCIDs(cids)));
	}

	@Test
	public void pptShowAcrossNodes() throws Exception {
		b.run("p = ee.createComponent(\"csm.demo.pptshow.test.PPTTest\", \"ppt\", null); p.createGroup(); p.runAudience();");
		String image = "ee.getLocalComponentByID(p.myAudienceID).imgPanel.image";
		// last keeps B's current image reference, so a new image is detected by reference
		// comparison.
		b.run("last = " + image + ";");
		assertEquals("true", b.ask("last == null"));
		PPTTest p = (PPTTest) rootService.executeEngine.createComponent("csm.demo.pptshow.test.PPTTest", "ppt", null);
		p.runOrator(300);
		assertEquals("true", waitFor("true", "last != " + image));
		p.stopOrator();

		p.runImgOrator();
		// The SlideShower inside PPTTest's image orator is reached by reflection; its showImage
		// reads the file and sends the bytes to the viewer while sending is on.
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

		// Once B's Audience is stopped, showing a picture must leave B's image reference unchanged
		// 1.5 s later.
		b.run("p.stopAudience(); Thread.sleep(500); last = " + image + ";");
		assertEquals("true", b.ask("last != null"));
		showImage.invoke(ss, new File(dir, "one.png").getPath());
		Thread.sleep(1500);
		assertEquals("true", b.ask("last == " + image));
		p.stopImgOrator();
	}

}
