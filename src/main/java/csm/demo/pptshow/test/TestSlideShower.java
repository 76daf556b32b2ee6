/*
 * Creates a SlideShower, packs and shows it, then calls start on it.
 */
package csm.demo.pptshow.test;

import csm.demo.pptshow.component.SlideShower;

public class TestSlideShower {

	public static void main(String[] args) {
		SlideShower ss = new SlideShower();
		ss.pack();
		ss.setVisible(true);
		ss.start();
	}

}
