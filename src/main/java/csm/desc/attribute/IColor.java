/*
 * Declares the color attribute: colour-model selectors plus channel masks for a packed 0xRRGGBB
 * int, as TColor applies them.
 */
package csm.desc.attribute;

import csm.ontology.IDataAttribute;

/**
 * The attribute represents the color of objects.
 */
public interface IColor extends IDataAttribute {

	public static final String taxName = "csm.desc.attribute.IColor";

	public int RGB = 1, YUV = 2, RED = 0xff0000, GREEN = 0xff00, BLUE = 0xff;

	public boolean isLightColor();

	public int getWavelength();

	public int getFrequency();

	public double[] getRGB();

	public double[] getYUV();

}
