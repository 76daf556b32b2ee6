/*
 * Reads and writes the fields of an acknowledgement packet in place within the inherited raw byte
 * array. The layout is a 4-byte packet ID at 6, a 4-byte failed-fragment count at 10, then that
 * many 4-byte fragment indexes from 14. Source MAC positions are returned as offsets rather than
 * read. The no-argument constructor leaves the array null, so setRawData must supply a large
 * enough array before any accessor is used.
 */
package csm.util.adhoc.packet;

import csm.util.adhoc.UnsignedData;

public class AHAckPacket extends AHPacket {
	
	/*
	 * Packet ID used to identify a fragmented packet 
	 */
	protected static final int PKGID_POS = 6;
	protected static final int PKGID_LEN = 4;
	
	protected static final int SRCMAC_POS = 10;
	protected static final int SRCMAC_LEN = 6;

	
	/*
	 * Number of failed fragments
	 */
	protected static final int FRAGNUM_POS = 10;
	protected static final int FRAGNUM_LEN = 4;
	
	/*
	 * Start of the failed fragment index list, one entry per failed fragment.
	 */
	protected static final int FRAGNO_SPOS = 14;
	protected static final int FRAGNO_ELEN = 4;

	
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
	
	public int getOKSrcMacPos() {
		return SRCMAC_POS;
	}	
	
	public int getFailedFragNum() {
		return UnsignedData.bytes2int(rawData, FRAGNUM_POS);
	}
	
	public void setFailedFragNum(int faildFragNum) {
		byte[] bytes = UnsignedData.getBytesOfInt(faildFragNum);
		for(int i=0; i<FRAGNUM_LEN; i++) {
			rawData[FRAGNUM_POS+i] = bytes[i];
		}
		return;
	}
	
	public int getFailedFragNo(int index) {
		// Entry i sits at 14 + 4*i, so index 2 reads bytes 22 to 25.
		return UnsignedData.bytes2int(rawData, FRAGNO_SPOS + FRAGNO_ELEN*index);
	}
	
	public void setFailedFragNo(int index, int fragNo) {
		byte[] bytes = UnsignedData.getBytesOfInt(fragNo);
		for(int i=0; i<FRAGNO_ELEN; i++) {
			rawData[FRAGNO_SPOS + FRAGNO_ELEN*index + i] = bytes[i];
		}
		return;
	}
	
	public int getFailSrcMacPos() {
		// Offset just past the failed-fragment list, derived from the stored count: with 3
		// failures it is 14 + 12 = 26.
		return FRAGNO_SPOS + FRAGNO_ELEN*getFailedFragNum();
	}

	
	public AHAckPacket(byte[] rawData) {
		this.rawData = rawData;
	}
	
	public AHAckPacket() {
	}

}
