/*
 * Wraps a possibly null string and answers comparisons in which two nulls count as a match. A null
 * on only one side fails, except in the cases that String itself rejects.
 */
package csm.desc.property;

import csm.desc.attribute.IString;

/**
 * @see IString
 */
public class TString implements IString {

	public static final String taxName = "csm.desc.property.TString";

	private static final long serialVersionUID = 1L;

	public TString() {
		value = null;
	}

	public TString(String strValue) {
		super();
		this.value = strValue;
	}

	@Override
	public boolean EQU(String other) {
		if (value == null) {
			if (other == null) {
				return true;
			}
		} else {
			if (value.equals(other)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean contained(String other) {
		if (other == null) {
			if (this.value == null) {
				return true;
			}
		} else {
			if (other.contains(this.value)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean contains(String other) {
		if (this.value == null) {
			if (other == null) {
				return true;
			}
		} else {
			if (this.value.contains(other)) {
				return true;
			}
		}
		return false;
	}

	private String value;

	@Override
	public String getValue() {
		return this.value;
	}

	@Override
	public boolean matches(String other) {
		if (this.value == null) {
			if (other == null) {
				return true;
			}
		} else {
			if (this.value.matches(other)) {
				return true;
			}
		}
		return false;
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
