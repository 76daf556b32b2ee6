/*
 * Declares an integer attribute that is queried only through comparisons against a given int, with
 * no getter for the raw value.
 */
package csm.desc.attribute;

import csm.ontology.IDataAttribute;

/**
 * This class is used to describe integer attributes that are used by many
 * services
 * 
 */
public interface IInteger extends IDataAttribute {

	public static final String taxName = "csm.desc.attribute.IInteger";

	/**
	 * TInteger treats both bounds as inclusive.
	 */
	public abstract boolean Between(int below, int underbeyond);

	public abstract boolean EQU(int cmp);

	public abstract boolean GE(int cmp);

	public abstract boolean GT(int cmp);

	public abstract boolean LE(int cmp);

	public abstract boolean LT(int cmp);

}
