/*
 * Packet element of type TARGET_CID_LIST holding a list of CID strings, written as an int count
 * followed by each string.
 */
package csm.util.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PESrvReqTgtCIDs extends AbstractPacketElement {
	private List<String> targetCIDs = new ArrayList<String>(1);

	@Override
	public int getTypeNo() {
		return TARGET_CID_LIST;
	}

	@Override
	public void readData(DataInputStream stream) {
		// Clearing first stops a reused instance from appending; a negative count reads no
		// strings, since this count has no -1 null marker.
		targetCIDs.clear();
		int num = readInt(stream);
		for (int i = 0; i < num; ++i) {
			targetCIDs.add(readString(stream));
		}
	}

	@Override
	public void writeData(DataOutputStream stream) {
		writeInt(stream, targetCIDs.size());
		for (String s : targetCIDs) {
			writeString(stream, s);
		}
	}

	public PESrvReqTgtCIDs(List<String> cids) {
		targetCIDs = cids;
	}

	public PESrvReqTgtCIDs() {
	}

	public List<String> getTargetCIDs() {
		return targetCIDs;
	}
}
