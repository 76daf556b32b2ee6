/*
 * Turns bytes or a stream that a channel received into a VNetPacket. It wraps the packet in a
 * DataReceivedEvent tagged with the channel's CID and the sender's address, then fires it through
 * the channel's policy entry.
 */
package csm.core.policy.CHS;

import csm.core.service.ChannelService;
import csm.util.Log;
import csm.util.net.ChannelAddress;
import csm.util.net.VNetPacket;

import java.io.InputStream;

public class DefaultReceiveEntry implements ChannelService.ReceiveEntry {
	private static final long serialVersionUID = 1L;
	private ChannelService channel;

	public DefaultReceiveEntry(ChannelService chService) {
		this.channel = chService;
	}

	public void dataReceived(ChannelAddress srcAddress, byte[] rawData) {
		// Parses the whole array, from offset 0 for rawData.length bytes; a null array throws at
		// the length access.
		dataReceived(srcAddress, rawData, 0, rawData.length);
	}

	public void dataReceived(ChannelAddress srcAddress, byte[] rawData,
			int offset, int length) {
		Log.debug("Packet received");
		VNetPacket packet = new VNetPacket(rawData, offset, length);
		DataReceivedEvent dsr = new DataReceivedEvent(packet, channel.metaEntry
				.getCID(), srcAddress);
		// Dispatch runs on the caller's thread, so in WifiChannel the listener thread runs every
		// policy before reading again.
		channel.policyEntry.fireEvent(dsr);
	}

	public void dataReceived(ChannelAddress srcAddress, InputStream stream) {
		// Same as the byte form except that the packet is parsed from the stream and nothing is
		// logged.
		VNetPacket packet = new VNetPacket(stream);
		DataReceivedEvent dsr = new DataReceivedEvent(packet, channel.metaEntry
				.getCID(), srcAddress);
		channel.policyEntry.fireEvent(dsr);
	}

	public String getTaxName() {
		return this.getClass().getName();
	}
}
