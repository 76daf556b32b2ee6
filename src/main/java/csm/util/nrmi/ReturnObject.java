/*
 * Holds a call's results in insertion order plus one exception object. getResult returns the first
 * result, or null when none was added. getResults returns the live list, so changes made to it
 * show here.
 */
package csm.util.nrmi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReturnObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Object> results = new ArrayList<Object>();
	private Object exception;
	
	public void addResult(Object e){
		this.results.add(e);
	}

	public final Object getException() {
		return exception;
	}

	public final void setException(Object exception) {
		this.exception = exception;
	}

	public List<Object> getResults() {
		return results;
	}

	public Object getResult() {
		if(results.size() > 0)
			return results.get(0);
		return null;
	}
}
