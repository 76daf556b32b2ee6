/*
 * Declares a service identifier attribute with two reserved values, NULL_VALUE and ALL_VALUE, plus
 * get, set and comparison by identifier string; TGUID substitutes NULL_VALUE wherever null would
 * be stored.
 */
package csm.desc.attribute;

import csm.ontology.IDataAttribute;

/**
 * The interface presents domain-unique
 * identification.
 * 
 */
public interface IGUID extends IDataAttribute {
	public static final String taxName = "csm.desc.attribute.IGUID";

	public static final String NULL_VALUE = "00000000-0000-0000-0000-000000000000";

	public static final String ALL_VALUE = "11111111-1111-1111-1111-111111111111";

	/**
	 * Read the GUID value.
	 * 
	 * @return the GUID
	 */
	public abstract String getValue();

	/**
	 * Set the GUID value.
	 * 
	 * @param id
	 *            , the GUID
	 */
	public abstract void setValue(String id);

	public abstract boolean equals(IGUID other);

}
