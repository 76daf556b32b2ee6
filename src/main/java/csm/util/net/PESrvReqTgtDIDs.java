/*
 * Packet element of type TARGET_DID_INFO pairing a list of DID strings with an int matrix. Both
 * use the -1 null marker, so either may be null after readData.
 */
package csm.util.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;

public class PESrvReqTgtDIDs extends AbstractPacketElement {

	private List<String> targetDIDs;
	private int[] matrix;

	public PESrvReqTgtDIDs(List<String> dids, int[] matrix) {
		this.targetDIDs = dids;
		this.matrix = matrix;
	}

	@Override
	public int getTypeNo() {
		return TARGET_DID_INFO;
	}

	@Override
	public void readData(DataInputStream stream) {
		targetDIDs = readStringList(stream);

		// read matrix
		matrix = readIntArray(stream);
	}

	@Override
	public void writeData(DataOutputStream stream) {

		writeStringList(stream, targetDIDs);
		writeIntArray(stream, matrix);
	}

	public PESrvReqTgtDIDs() {
	}

	public List<String> getTargetDIDs() {
		return targetDIDs;
	}
	
	public int[] getMatrix() {
		return matrix;
	}
}
