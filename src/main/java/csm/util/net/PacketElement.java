/*
 * Contract for the pieces of a packet: each reports a type number and writes and reads its own
 * fields. VNetPacket keys elements by this number, so a packet holds at most one element per type.
 */
package csm.util.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public interface PacketElement {
	/**
	 * packet element type numbers
	 */
	public static final int META_HEAD = 0;
	public static final int SPONSOR_INFO = 1;
	public static final int TARGET_CID_LIST = 2;
	public static final int TARGET_DID_INFO = 3;
	public static final int REQUEST_FORM = 100;
	public static final int RESULT_FORM = 101;
	public static final int DUPLICATE_SIGNATURE = 200;
	public static final int ROUTE_INFO = 300;

	public int getTypeNo();

	public void writeData(DataOutputStream stream);

	public void readData(DataInputStream stream);
}
