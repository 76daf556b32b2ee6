/*
 * Stores a color as three double channels in RGB order, filled either from a packed int or from an
 * explicit RGB array. The derived accessors return fixed values, and the tax name is reported from
 * the runtime class.
 */
package csm.desc.property;

import csm.desc.attribute.IColor;

/**
 * @see IColor
 */
public class TColor implements IColor {

	public static final String taxName = "csm.desc.property.TColor";

	private static final long serialVersionUID = 1L;

	/**
	 * Stays all zeros unless a constructor fills it.
	 */
	private double[] rgb = new double[3];

	public TColor(int rgbColor) {
		// Masks out and shifts each byte; for example 0x123456 gives channels 18, 52 and 86.
		rgb[0] = (rgbColor & 0xff0000) >> 16;
		rgb[1] = (rgbColor & 0xff00) >> 8;
		rgb[2] = rgbColor & 0xff;
	}

	public TColor(int colorType, double[] colorValues) {
		// Any colour type other than RGB, or an array shorter than three, leaves the channels at
		// zero.
		if (colorType == IColor.RGB) {
			if (colorValues.length >= 3) {
				rgb[0] = colorValues[0];
				rgb[1] = colorValues[1];
				rgb[2] = colorValues[2];
			}
		}
	}

	@Override
	public Class[] getDomains() {
		return null;
	}

	@Override
	public int getFrequency() {
		return 0;
	}

	@Override
	public double[] getRGB() {
		return null;
	}

	@Override
	public int getWavelength() {
		return 0;
	}

	@Override
	public double[] getYUV() {
		return null;
	}

	@Override
	public boolean isLightColor() {
		return false;
	}

	@Override
	public String getTaxName() {
		return this.getClass().getName();
	}

}
