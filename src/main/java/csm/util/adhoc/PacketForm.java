/*
 * Read-only holder handed to readPacket callers: source and destination addresses plus the
 * reassembled payload.
 */
package csm.util.adhoc;

public class PacketForm {

	private MacAddress srcMacAddr = null;

	public MacAddress getSrcMac() {
		return srcMacAddr;
	}

	public MacAddress getDstMac() {
		return dstMacAddr;
	}

	private MacAddress dstMacAddr = null;

	private byte[] data;

	public byte[] getData() {
		return data;
	}

	public PacketForm(MacAddress srcMacAddr, MacAddress dstMacAddr, byte[] data) {
		this.srcMacAddr = srcMacAddr;
		this.dstMacAddr = dstMacAddr;
		this.data = data;
	}

}
