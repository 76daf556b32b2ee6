/*
 * A result message that answers one SRRequestForm. It carries the request's signature and params
 * object, into which results are appended. Multiple result forms for one request are combined
 * through merge.
 */
package csm.internal;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The class represents a service result form, sent by a service provider to
 * caller;<br>
 * A service result form includes the results and the requestSignature
 * number of the request.
 * 
 * @see SRRequestForm
 */
public class SRResultForm extends ReqRespForm {
	private static final long serialVersionUID = 1L;

	public SRResultForm() {

	}

	public SRResultForm(SRRequestForm requestForm) {
		// Reuses the request's params object rather than creating a new one, so added results go
		// into that same instance.
		setParamObj(requestForm.getParamObj());
		setRequestSignature(requestForm.getRequestSignature());
	}

	public void addResult(Object result) {
		// Needs params to be non-null: it is set by the request constructor, setParamObj or
		// readData, but not by the no-argument constructor.
		params.addResult(result);
	}

	@Override
	public void readData(DataInputStream stream) {
		// Reads the signature that writeData writes ahead of the header. super.readData then reads
		// the header's own copy of the signature and assigns it again.
		setRequestSignature(readInt(stream));
		super.readData(stream);
	}

	@Override
	public void writeData(DataOutputStream stream) {
		// Writes the signature once here, and then the base header writes it again. The stream
		// therefore holds it twice, and readData must consume both.
		writeInt(stream, getRequestSignature());
		super.writeData(stream);
	}

	@Override
	public void printInfo() {
		super.printInfo();
	}

	public void merge(ReqRespForm aResult) {
		if (aResult != null) {
			// Appends the other form's results to this form's params, and a null argument is
			// ignored. Requires both forms to hold non-null params.
			getParamObj().addResults(aResult.getParamObj().getResults());
		}
	}

	@Override
	public int getTypeNo() {
		return RESULT_FORM;

	}
}
