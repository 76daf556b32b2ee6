/*
 * Turns send requests into DataSendEvents and fires them through the channel's policy entry; the
 * registered send policies do the actual transmission.
 */
package csm.core.policy.CHS;

import csm.core.service.ChannelService;
import csm.util.net.ChannelAddress;
import csm.util.net.VNetPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: default policy implement
 * </p>
 * <p>
 * Description: send DataSendEvent
 * </p>
 */

public class DefaultSendEntry implements ChannelService.SendEntry {
	private static final long serialVersionUID = 1L;
	private ChannelService channel;
	public DefaultSendEntry(ChannelService chsObject) {
		this.channel = chsObject;
	}

	public void broadcast(VNetPacket packet) {
		// A null address list is what marks the event as a broadcast.
		DataSendEvent dse = new DataSendEvent(null, packet);
		channel.policyEntry.fireEvent(dse);
	}

	public boolean unicast(ChannelAddress address, VNetPacket packet) {
		// A single address is wrapped in a one-element list and sent through the list form.
		List<ChannelAddress> addr = new ArrayList<ChannelAddress>();
		addr.add(address);
		if (unicast(addr, packet) == 1)
			return true;
		return false;
	}

	/**
	 * 功能描述：发送数据到目标结点
	 * 
	 * @param address
	 *            List
	 * @param packet
	 *            VNetPacket
	 * @return int
	 */
	public int unicast(List<ChannelAddress> address, VNetPacket packet) {
		DataSendEvent dse = new DataSendEvent(address, packet);
		// Dispatch is synchronous, so by the time this returns the registered send policies have
		// already handed the packet to the broadcast or unicast entry.
		channel.policyEntry.fireEvent(dse);
		return 0;
	}

	public String getTaxName() {
		return this.getClass().getName();
	}
}
