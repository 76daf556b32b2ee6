/*
 * Packet element of type SPONSOR_INFO holding a source DID string and a command number, serialized
 * in that order. The no-argument constructor leaves did null and command -1 until readData fills
 * them.
 */
package csm.util.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class PESourceInfo extends AbstractPacketElement {
	private String did;
	private int command;

	public PESourceInfo(String sourceDID, int commandNo) {
		this.did = sourceDID;
		this.command = commandNo;
	}

	public PESourceInfo() {
		did = null;
		command = -1;
	}

	@Override
	public int getTypeNo() {
		return SPONSOR_INFO;
	}

	@Override
	public void readData(DataInputStream data) {
		did = readString(data);
		command = readInt(data);
	}

	@Override
	public void writeData(DataOutputStream stream) {
		writeString(stream, did);
		writeInt(stream, command);
	}

	public String getSourceDID() {
		return did;
	}

	public final int getCommandNo() {
		return command;
	}
}
