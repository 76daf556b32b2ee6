/*
 * Packet whose one field after the common header is a single source MAC address, starting at byte
 * 6.
 */
package csm.util.adhoc.packet;

public class ADExistPacket extends AHPacket {
	
	protected static final int SRCMAC_SPOS = 6;
	
	public int getSrcMacNum() {
		return 1;
	}

	public int getSrcMacStartPos() {
		return SRCMAC_SPOS;
	}

	public ADExistPacket(byte[] rawData) {
		this.rawData = rawData;
	}

	public ADExistPacket() {
	}	

}
