/*
 * Declares a string attribute queried by equality, substring in either direction, and
 * regular-expression match.
 */
package csm.desc.attribute;

import csm.ontology.IDataAttribute;

/**
 * The attribute represents string name
 */
public interface IString extends IDataAttribute {

	public static final String taxName = "csm.desc.attribute.IString";

	public abstract String getValue();

	public boolean EQU(String cmp);

	public boolean contains(String cmp);

	public boolean contained(String cmp);

	public boolean matches(String cmp);

}
