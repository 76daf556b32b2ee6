/*
 * Wraps a possibly null value; getObject returns the value, or the wrapper itself when the value
 * is null, giving a distinct non-null placeholder.
 */
package csm.util.nrmi;

import java.io.Serializable;

public final class Null implements Serializable {
	private static final long serialVersionUID = 1L;
	private Object obj = null;

	public Null() {
		this.obj = null;
	}

	public Null(Object o) {
		this.obj = o;
	}

	public Object getObject() {
		return obj == null ? this : obj;
	}

	public boolean isNull() {
		return true;
	}
}
