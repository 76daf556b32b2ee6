/*
 * Base wire format shared by request and result forms: a signature int, a presence flag, and then
 * the CopyRestoreParams body when present. Subclasses call super first in both readData and
 * writeData, so this header always comes before their own fields. Reads must mirror writes
 * exactly.
 */
package csm.internal;

import csm.util.net.AbstractPacketElement;
import csm.util.nrmi.CopyRestoreParams;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The class is the super class of service request &amp; result forms.
 * It includes the parameter object and a requestSignature series number.
 * 
 * @see SRRequestForm,SRResultForm
 */
public abstract class ReqRespForm extends AbstractPacketElement {

	protected CopyRestoreParams params;

	/**
	 * Remains -10 until setRequestSignature or readData assigns a value.
	 */
	private int requestSignature = -10;

	@Override
	public void readData(DataInputStream ois) {
		requestSignature = readInt(ois);
		// The flag lets a null params object survive a round trip as null rather than as an empty
		// object.
		boolean hasParams = readBool(ois);
		if (hasParams) {
			params = new CopyRestoreParams();
			params.readData(ois);
		} else {
			params = null;
		}
	}

	@Override
	public void writeData(DataOutputStream oos) {
		writeInt(oos, this.requestSignature);
		if (params != null) {
			writeBool(oos, true);
			params.writeData(oos);
		} else {
			writeBool(oos, false);
		}
	}

	@Override
	public void printInfo() {
	}

	public CopyRestoreParams getParamObj() {
		return params;
	}

	public void setParamObj(CopyRestoreParams params) {
		this.params = params;
	}

	public int getRequestSignature() {
		return requestSignature;
	}

	public void setRequestSignature(int signature) {
		requestSignature = signature;
	}
}
