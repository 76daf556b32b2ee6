/*
 * Link layer the ad hoc code sits on: frame size limits, address factories, raw reads, unicast and
 * broadcast sends, and optional neighbour discovery.
 */
package csm.util.adhoc;

public interface MacPeer {

	public int getMinPacketSize();

	public int getMaxPacketSize();

	public MacAddress getNativeMacAddr();

	public MacAddress newMacAddress();

	public MacAddress newBCastMacAddress();

	public ReadForm readRawData(byte[] buffer);

	public boolean openSnoopMode();

	public boolean closeSnoopMode();

	public boolean unicastRawData(MacAddress dstMac, byte[] data);

	public boolean broadcastRawData(byte[] data);

	public boolean hasNeighbourDetection();

	public MacAddress[] getNeighbours();

}
