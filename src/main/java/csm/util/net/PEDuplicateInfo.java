/*
 * Packet element carrying a single int signature under the DUPLICATE_SIGNATURE type; the
 * no-argument constructor sets -1 as a placeholder until readData fills it.
 */
package csm.util.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class PEDuplicateInfo extends AbstractPacketElement {
	private int signature;

	public PEDuplicateInfo(int signature) {
		this.signature = signature;
	}

	public PEDuplicateInfo() {
		signature = -1;
	}

	@Override
	public int getTypeNo() {
		return DUPLICATE_SIGNATURE;
	}

	@Override
	public void readData(DataInputStream data) {
		signature = readInt(data);
	}

	@Override
	public void writeData(DataOutputStream stream) {
		writeInt(stream, signature);
	}

	public int getSignature() {
		return signature;
	}
}
