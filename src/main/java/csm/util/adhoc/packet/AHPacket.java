/*
 * Base for ad hoc packets, wrapping one raw byte array that subclasses index by fixed offsets.
 * Bytes 0 to 3 hold a magic value and bytes 4 to 5 a big-endian packet type taken from the PT_
 * constants; subclass fields start at byte 6. The array is held by reference, so writes made
 * through the accessors show up in the array that getRawData returns.
 */
package csm.util.adhoc.packet;

import csm.util.adhoc.Bytes;
import csm.util.adhoc.UnsignedData;

public class AHPacket {
	
	public static final short PT_SEND = 0;
	public static final short PT_ACK_OK = 1;
	public static final short PT_ACK_FAIL = 2;
	
	public static final short PT_EXIST = 10;
	
	/* Magic Numbers for check if the package is valid or not */
	protected static final int MAGIC_POS = 0;
	protected static final int MAGIC_LEN = 4;

	/*
	 * Package type, one of the PT_ constants
	 */
	protected static final int PKGTYPE_POS = 4;
	protected static final int PKGTYPE_LEN = 2;
	protected byte[] rawData;

	public byte[] getRawData() {
		return rawData;
	}
	
	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}
	
	public Bytes getMagic() {
		return new Bytes(rawData, MAGIC_POS, MAGIC_LEN);
	}
	
	public void setMagic(Bytes magic) {
		byte[] ba = magic.getData();
		// Only the first 4 bytes of the magic data are copied; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		for(int i=0; i<MAGIC_LEN; i++) {
			rawData[MAGIC_POS + i] = ba[i];
		}
		return;
	}
	
	public short getPacketType() {
		return UnsignedData.bytes2short(rawData, PKGTYPE_POS);
	}
	
	public void setPacketType(short pkttp) {
		byte[] ba = UnsignedData.getBytesOfShort(pkttp);
		for(int i=0; i<PKGTYPE_LEN; i++) {
			rawData[PKGTYPE_POS + i] = ba[i];
		}
		return;
	}
	
	public void copyBytes(byte[] dstBuffer, int dstOff, int srcOff, int len) {
		for(int i=0; i<len; i++)
			dstBuffer[dstOff + i] = rawData[srcOff + i];
	}

	
	
}
