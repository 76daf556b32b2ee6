/*
 * Collects the fragments of one incoming packet. saveFragment creates it with the announced
 * fragment count and feeds it buffers, and addFragment reports completion. getData joins the
 * payloads into one cached array, and release hands the buffers back for the pool and disables the
 * object. getData must run before release, as AdhocPeer.readPacket does.
 */
package csm.util.adhoc;

import csm.util.Log;
import csm.util.adhoc.packet.AHDataPacket;

public class RecievePacket{

	/**
	 * One flag per fragment number, set as that fragment arrives.
	 */
	private boolean[] rcvMap;
	private ByteDataBuffer[] buffers;
	private MacAddress srcMac;
	private MacAddress dstMac;

	public RecievePacket(MacAddress srcMac, MacAddress dstMac, int fragNum,
			boolean needAck) {
		rcvMap = new boolean[fragNum];
		buffers = new ByteDataBuffer[fragNum];
		this.srcMac = srcMac;
		this.dstMac = dstMac;
	}

	/**
	 * Returns true only when this call leaves every flag set; a repeated fragment number
	 * overwrites the stored buffer.
	 */
	public boolean addFragment(int fragNo, ByteDataBuffer buffer) {
		if (buffers == null) {
			Log.error("released RecievePacket called!");
			return false;
		}
		if (fragNo < 0 || fragNo >= rcvMap.length) {
			Log.error("fragment number out of range.");
			return false;
		}
		rcvMap[fragNo] = true;
		buffers[fragNo] = buffer;

		for (int i = 0; i < rcvMap.length; i++) {
			if (!rcvMap[i]) {
				return false;
			}
		}

		return true;
	}

	public int getFragNum() {
		if (rcvMap == null) {
			return 0;
		}
		return rcvMap.length;
	}

	public MacAddress getDstMac() {
		return dstMac;
	}

	public MacAddress getSrcMac() {
		return srcMac;
	}

	/**
	 * After this call addFragment fails and getFragNum returns 0; the returned array may hold
	 * nulls for fragments that never arrived.
	 */
	public ByteDataBuffer[] release() {
		ByteDataBuffer[] bs = buffers;
		buffers = null;
		rcvMap = null;
		return bs;
	}

	private byte[] payloadData = null;

	/**
	 * The result is cached after the first call.
	 */
	public byte[] getData() {
		if (payloadData != null) {
			return payloadData;
		}
		AHDataPacket packet = new AHDataPacket(buffers[0].getBuffer());
		// The total length comes from fragment 0's header.
		int payloadLen = packet.getPLTotalLen();
		if (payloadLen < 0) {
			payloadLen = 0;
		}
		payloadData = new byte[payloadLen];

		int offset = 0;

		// payload of each fragment follows a 32-byte header
		for (ByteDataBuffer bdb : buffers) {
			byte[] fragData = bdb.getBuffer();
			packet.setRawData(fragData);
			int fragLen = packet.getFragLen();
			// Each copy is clamped to the room in the buffer and to what remains of the total;
			// with a total of 250 and fragments of 100, 100 and 50, the offset advances 0, 100,
			// 200, 250.
			fragLen = Math.max(0, Math.min(fragLen, Math.min(
					fragData.length - AHDataPacket.PAYLOAD_SPOS, payloadLen - offset)));
			for (int i = 0; i < fragLen; i++) {
				payloadData[offset + i] = fragData[i + AHDataPacket.PAYLOAD_SPOS];
			}
			offset += fragLen;
		}
		return payloadData;
	}
}
