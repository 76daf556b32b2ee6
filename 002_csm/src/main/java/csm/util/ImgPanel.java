package csm.util;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class ImgPanel extends Panel {

	private static final long serialVersionUID = 1L;
	
	private Image image = null;
	private Image fitImage = null;

	public void setImage(Image image) {
		this.image = image;
		// Clearing the cached scaled copy makes the next update rescale the new image.
		this.fitImage = null;
		
		repaint();
		doLayout();
	}

	/**
	 * Overriding update without clearing the background avoids flicker; old pixels stay visible
	 * outside the new image.
	 */
	@Override
	public void update(Graphics g) {
		if (image != null) {
			// scale once to the panel size and cache until a new image is set
			if (fitImage == null) {
				// The cache keeps the panel size from the first paint, so resizing does not
				// rescale until a new image is set.
				fitImage = image.getScaledInstance(
						this.getWidth(), this.getHeight(),
						Image.SCALE_AREA_AVERAGING);
			}

			g.drawImage(fitImage, 0, 0, this);
		}
	}

}
