/*
 * Lays out a data fragment inside the inherited raw byte array. The packet ID, fragment count and
 * fragment index are 4-byte big-endian ints at 6, 10 and 14, followed by a one-byte need-ack flag
 * at 18. The total and fragment payload lengths sit at 19 and 23, and the payload starts at byte
 * 32. Every setter overwrites its field in place, so the array must already hold at least 32 bytes
 * plus the payload length. The no-argument constructor leaves the array null until setRawData is
 * called.
 */
package csm.util.adhoc.packet;

import csm.util.adhoc.UnsignedData;

public class AHDataPacket extends AHPacket {
	
	/*
	 * Packet ID used to identify a fragment of binpacket
	 */
	
	protected static final int PKGID_POS = 6;
	protected static final int PKGID_LEN = 4;
	
	

	/*
	 * Total number of fragments for this BinPacket 
	 */
	
	protected static final int FRAGNUM_POS = 10;
	protected static final int FRAGNUM_LEN = 4;
	
	/*
	 * Index for this fragment
	 */

	protected static final int FRAGNO_POS = 14;
	protected static final int FRAGNO_LEN = 4;
	
	/*
	 * 1 for need ack 0 for does not need ack
	 */
	
	protected static final int NEEDACK_POS = 18;
	protected static final int NEEDACK_LEN = 1;
	
	/*
	 * Total Playload Total Length
	 */
	
	protected static final int TOTLEN_POS = 19;
	protected static final int TOTLEN_LEN = 4;
	
	/*
	 * This Fragment Playload Length
	 */
	protected static final int FRAGLEN_POS = 23;
	protected static final int FRAGLEN_LEN = 4;
	
	/*
	 * Payload start; the bytes between the header fields and here are reserved
	 */
	public static final int PAYLOAD_SPOS = 32;
	
	
	
	public int getFragLen() {
		return UnsignedData.bytes2int(rawData, FRAGLEN_POS);
	}
	
	public void setFragLen(int fragLen) {
		byte[] bytes = UnsignedData.getBytesOfInt(fragLen);
		for(int i=0; i<FRAGLEN_LEN; i++) {
			rawData[FRAGLEN_POS+i] = bytes[i];
		}
		return;
	}
	
	public int getFragNo() {
		return UnsignedData.bytes2int(rawData, FRAGNO_POS);
	}
	
	public void setFragNo(int fragNo) {
		byte[] bytes = UnsignedData.getBytesOfInt(fragNo);
		for(int i=0; i<FRAGNO_LEN; i++) {
			rawData[FRAGNO_POS+i] = bytes[i];
		}
		return;
	}
	
	public int getFragNum() {
		return UnsignedData.bytes2int(rawData, FRAGNUM_POS);
	}
	
	public void setFragNum(int fragNum) {
		byte[] bytes = UnsignedData.getBytesOfInt(fragNum);
		for(int i=0; i<FRAGNUM_LEN; i++) {
			rawData[FRAGNUM_POS+i] = bytes[i];
		}
		return;
	}
	
	public boolean isNeedACK() {
		return UnsignedData.bytes2bool(rawData, NEEDACK_POS);
	}
	
	public void setNeedACK(boolean needACK) {
		// The flag is stored as byte 1 or 0, and isNeedACK treats only 1 as true.
		byte[] bytes = UnsignedData.getBytesOfBool(needACK);
		for(int i=0; i<NEEDACK_LEN; i++) {
			rawData[NEEDACK_POS+i] = bytes[i];
		}
		return;
	}
	
	public int getPacketID() {
		return UnsignedData.bytes2int(rawData, PKGID_POS);
	}
	
	public void setPacketID(int pktID) {
		byte[] bytes = UnsignedData.getBytesOfInt(pktID);
		for(int i=0; i<PKGID_LEN; i++) {
			rawData[PKGID_POS+i] = bytes[i];
		}
		return;
	}
	
	
	public int getPLTotalLen() {
		return UnsignedData.bytes2int(rawData, TOTLEN_POS);
	}
	
	public void setPLTotalLen(int totalLen) {
		byte[] bytes = UnsignedData.getBytesOfInt(totalLen);
		for(int i=0; i<TOTLEN_LEN; i++) {
			rawData[TOTLEN_POS+i] = bytes[i];
		}
		return;
	}


	public AHDataPacket(byte[] rawData) {
		this.rawData = rawData;
	}
	
	public AHDataPacket() {
	}

	
	public void setPayload(byte[] payload) {
		this.setPayload(payload, 0, payload.length);
	}
	
	public void setPayload(byte[] payload, int offset, int len) {
		// Copies len bytes from payload[offset] into rawData from byte 32 onward. The fragment
		// length field is not touched here, so setFragLen is a separate call.
		for(int i=0; i<len; i++) {
			rawData[PAYLOAD_SPOS + i] = payload[offset+i];
		}
	}
	
	public String getMacPidKey(byte[] mac, int offset, int len) {
		// Builds two uppercase hex digits per address byte, then a dot and the decimal packet ID.
		// For example, bytes 0x0A, 0xFF with packet ID 7 give "0AFF.7".
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<len; i++) {
			int b = mac[offset + i];
			// The int copy of the byte is sign-extended, but masking with 0xF0 keeps only the high
			// nibble, so 0xFF still gives 15.
			int bh = (b & 0xF0)>>4;
			char ch = (bh < 10)?((char)( '0' + bh)):((char)( 'A' + bh - 10));
			int bl = (b & 0xF);
			char cl = (bl < 10)?((char)( '0' + bl)):((char)( 'A' + bl - 10));
			sb.append(ch);
			sb.append(cl);

		}
		sb.append('.');
		return sb.toString() + getPacketID();		
	}	
	

}
