package csm.demo.pptshow.component;

import csm.notation.Module;

/**
 * An audience of the PPT show on a 240x320 PDA screen.
 */
@Module
public class PDAAudience extends Audience {
	private static final long serialVersionUID = 1L;

	protected int getWidth() {
		return 240;
	}

	protected int getHeight() {
		return 320;
	}
}
