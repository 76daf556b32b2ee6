/*
 * Builds one node and creates two PPTTest components. The first creates the group, and each runs
 * an audience, the second as PDAAudience. The first's image orator shows two pictures, and both
 * audiences' panels must switch to new image objects. Then a timed orator runs. Once the second
 * audience stops, its image stays the same object while the first audience's image keeps changing.
 */
package csm.demo.pptshow.component;

import static csm.demo.pptshow.component.SlideShowerTest.field;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import csm.demo.pptshow.test.PPTTest;
import csm.meta.Container;
import csm.meta.RootService;

import java.io.File;

import org.junit.Test;

/**
 * The PPT show on one node, driven as from the shell.
 */
public class PPTShowTest {

	private static Object imageOf(RootService rootService, PPTTest p) throws Exception {
		// Looks up the Audience by the id each PPTTest keeps in myAudienceID and reads the private
		// image of its panel; identity comparisons on this object tell whether a new picture
		// arrived.
		Audience audience = (Audience) rootService.executeEngine.getLocalComponentByID((String) field(p, "myAudienceID"));
		return field(audience.imgPanel, "image");
	}

	@Test
	public void audiencesReceiveWhatOratorsSend() throws Exception {
		// Constructing a Container starts the node; its rootService is read reflectively with the
		// superclass-walking helper from SlideShowerTest.
		RootService rootService = (RootService) field(new Container(), "rootService");
		PPTTest p = (PPTTest) rootService.executeEngine.createComponent("csm.demo.pptshow.test.PPTTest", "ppt", null);
		PPTTest p2 = (PPTTest) rootService.executeEngine.createComponent("csm.demo.pptshow.test.PPTTest", "ppt2", null);
		p.createGroup();
		p.runAudience();
		p2.runAudience("PDAAudience");

		p.runImgOrator();
		SlideShower ss = (SlideShower) field(field(p, "imgOrator"), "slideShower");
		File dir = SlideShowerTest.pictures();
		ss.showImage(new File(dir, "one.png").getPath());
		Object first = imageOf(rootService, p);
		assertNotNull(imageOf(rootService, p2));
		ss.showImage(new File(dir, "two.jpg").getPath());
		assertNotSame(first, imageOf(rootService, p));
		Object second = imageOf(rootService, p2);
		assertNotSame(first, second);

		p.runOrator(300);
		// The sleep gives the orator started with 300 time to send before the second audience's
		// image is compared with the last picture shown.
		Thread.sleep(1500);
		assertNotSame(second, imageOf(rootService, p2));
		p.stopOrator();
		p.stopImgOrator();

		p2.stopAudience();
		Object last = imageOf(rootService, p2);
		p.runOrator(300);
		Thread.sleep(1500);
		p.stopOrator();
		// After stopAudience the second panel must keep the very same image object, while the
		// first, still running, must have moved past the second picture.
		assertSame(last, imageOf(rootService, p2));
		assertNotSame(second, imageOf(rootService, p));
	}
}
