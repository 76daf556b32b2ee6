/*
 * Declares the nickname attribute of a service instance, exposing only a string value.
 */
package csm.desc.attribute;

import csm.ontology.IDataAttribute;

/**
 * This class is used to represent the nickname of a service instance.
 */
public interface INickName extends IDataAttribute {

	public static final String taxName = "csm.desc.attribute.INickName";

	public abstract String getValue();

}
