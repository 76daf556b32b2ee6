/*
 * A request message that names the target service tax name, the entry within the domain, the
 * method, the arguments wrapped in CopyRestoreParams, and whether the call is one-way. It extends
 * the ReqRespForm header. The field order in readData and writeData defines the wire layout, and
 * the two must stay identical.
 */
package csm.internal;

import csm.util.nrmi.CopyRestoreParams;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The class represents a service request form, sent by a service caller to
 * callee;<br>
 * A service request form includes the service location, method name and input
 * parameters.
 * 
 * @see SRResultForm
 */
public class SRRequestForm extends ReqRespForm {
	private static final long serialVersionUID = 1L;

	private String serviceTaxName;

	private String entryName;

	private String methodName;

	private boolean unilateral = false;

	/**
	 * Leaves every field unset for readData to fill when a form is decoded.
	 */
	public SRRequestForm() {
	}

	/**
	 * @param serviceTaxName
	 *            , the name of the service class;
	 * @param entryName
	 *            , the id of the service instance in a domain;
	 * @param methodName
	 *            , the name of the service method;
	 * @param args
	 *            , the input arguments of the service method;
	 * @param signature
	 *            , the sequence number of the request form;
	 */
	public SRRequestForm(String serviceTaxName, String entryName,
			String methodName, Object[] args, int signature,
			boolean isUnilateral) {
		super();
		this.serviceTaxName = serviceTaxName;
		this.entryName = entryName;
		this.methodName = methodName;
		this.unilateral = isUnilateral;
		// Wrapping the arguments here means that a result form built from this request shares the
		// same params object.
		this.params = new CopyRestoreParams(args);
		setRequestSignature(signature);
	}

	public final String getEntryName() {
		return entryName;
	}

	public final String getMethodName() {
		return methodName;
	}

	public final String getServiceTaxName() {
		return serviceTaxName;
	}

	@Override
	public void readData(DataInputStream stream) {
		// Header first: the signature, the params flag and the params. Then three strings and the
		// unilateral flag, in the same order that writeData uses.
		super.readData(stream);
		this.serviceTaxName = readString(stream);
		this.entryName = readString(stream);
		this.methodName = readString(stream);
		this.unilateral = readBool(stream);
	}

	@Override
	public void writeData(DataOutputStream stream) {
		super.writeData(stream);
		writeString(stream, this.serviceTaxName);
		writeString(stream, this.entryName);
		writeString(stream, this.methodName);
		writeBool(stream, this.unilateral);
	}

	@Override
	public void printInfo() {
		super.printInfo();
		// Prints the fields back to back with no separators or newline.
		System.out.print(this.serviceTaxName);
		System.out.print(this.entryName);
		System.out.print(this.methodName);
		System.out.print(this.unilateral);
	}

	public boolean isUnilateral() {
		return unilateral;
	}

	public void setUnilateral(boolean unilateral) {
		this.unilateral = unilateral;
	}

	@Override
	public int getTypeNo() {
		return REQUEST_FORM;
	}
}
