/*
 * AWT panel that draws an image stretched to fill the panel, caching the scaled copy until
 * setImage replaces the image.
 */
package csm.util;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class ImgPanel extends Panel{
	
	private static final long serialVersionUID = 1L;
	private Image image = null;
	private Image fitImage = null;
	public void setImage(Image image){
		this.image = image;
		fitImage = null;
		repaint();
		doLayout();
	}

	/**
	 * Calls paint directly, skipping the background clear that the default update does.
	 */
	@Override
	public void update(Graphics g) {
		paint(g);
	}
	public void paint(Graphics g){
		if(image!=null){
			if(fitImage == null){
				fitImage = image.getScaledInstance(getWidth(), getHeight(), Image.SCALE_AREA_AVERAGING);
			}
			g.drawImage(fitImage,0, 0,getWidth(),getHeight(),this);
		}
	}
}
