/*
 * Peer address that can be read from and written into raw frame bytes.
 */
package csm.util.adhoc;

public interface MacAddress {
	public void readAddress(byte[] buffer, int offset);
	public void writeAddress(byte[] buffer, int offset);
	public byte[] getBytes();
}
