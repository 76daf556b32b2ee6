/*
 * Implements the nickname attribute without storing any state; the tax name comes from the runtime
 * class.
 */
package csm.desc.property;

import csm.desc.attribute.INickName;

/**
 * @see INickName
 */
public class TNickName implements INickName {

	public static final String taxName = "csm.desc.property.TNickName";

	private static final long serialVersionUID = 1L;

	@Override
	public String getValue() {
		return null;
	}

	@Override
	public Class[] getDomains() {
		return null;
	}

	@Override
	public String getTaxName() {
		return this.getClass().getName();
	}

}
