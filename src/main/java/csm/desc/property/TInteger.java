/*
 * Wraps a single int, which defaults to 0, and answers the IInteger comparisons against it. The
 * value is fixed at construction because no setter exists.
 */
package csm.desc.property;

import csm.desc.attribute.IInteger;

/**
 * @see IInteger
 */
public class TInteger implements IInteger {

	public static final String taxName = "csm.desc.property.TInteger";

	private static final long serialVersionUID = 1L;

	public TInteger() {
		value = 0;
	}

	public TInteger(int value) {
		this.value = value;
	}

	private int value;

	@Override
	public Class[] getDomains() {
		return null;
	}

	@Override
	public boolean Between(int below, int underbeyond) {
		// Both ends are inclusive. With a value of 5, Between(1, 5) is true, and any call where
		// below exceeds underbeyond is false.
		if (below <= value && value <= underbeyond) {
			return true;
		}
		return false;
	}

	@Override
	public boolean EQU(int cmp) {
		if (this.value == cmp) {
			return true;
		}
		return false;
	}

	@Override
	public boolean GE(int cmp) {
		if (this.value >= cmp) {
			return true;
		}
		return false;
	}

	@Override
	public boolean GT(int cmp) {
		if (this.value > cmp) {
			return true;
		}
		return false;
	}

	@Override
	public boolean LE(int cmp) {
		if (this.value <= cmp) {
			return true;
		}
		return false;
	}

	@Override
	public boolean LT(int cmp) {
		if (this.value < cmp) {
			return true;
		}
		return false;
	}

	@Override
	public String getTaxName() {
		return this.getClass().getName();
	}

}
