/*
 * Result of MacPeer.readRawData: the frame's source and destination addresses and the byte count
 * read, which stays -1 unless set.
 */
package csm.util.adhoc;

public class ReadForm {

	private MacAddress srcMacAddr = null;

	public MacAddress getSrcMac() {
		return srcMacAddr;
	}

	public MacAddress getDstMac() {
		return dstMacAddr;
	}

	private MacAddress dstMacAddr = null;

	private int dataLength = -1;

	public int getDataLength()
	{
		return dataLength;
	}

	public ReadForm(MacAddress srcMacAddr, MacAddress dstMacAddr,int len) {
		this.srcMacAddr = srcMacAddr;
		this.dstMacAddr = dstMacAddr;
		this.dataLength = len;
	}
}
