/*
 * Callback run when a sent packet's acknowledgement arrives, instead of waking a waiting sender.
 */
package csm.util.adhoc;

public interface AdhocPacketSentListener {
	public void packetSent(SendPacket sp);
}
