/*
 * Declares the five entries that make one channel a service: a manage entry that starts and stops
 * the link and keeps its domain ID, raw-byte broadcast and unicast entries, a packet-level send
 * entry, and a receive entry for bytes or a stream. AbstractChannel fills all five in its
 * constructor and registers the service with a VNetService.
 */
package csm.core.service;

import csm.meta.Service;
import csm.notation.Businese;
import csm.notation.Entry;
import csm.ontology.IEntry;
import csm.util.net.ChannelAddress;
import csm.util.net.VNetPacket;

import java.io.InputStream;
import java.util.List;

/**
 * Channel service: one carrier (wifi, IPv4, Bluetooth, serial) that sends and receives the
 * packets of a VNetService.
 */
@Businese
public class ChannelService extends Service {

	private static final long serialVersionUID = 1L;
	public final static String taxName = "csm.core.service.ChannelService";

	public static interface ManageEntry extends IEntry {
		boolean isActive();
		boolean start();
		void stop();
		void setDomainID(String DID);
		String getDomainID();
		/**
		 * The channels built on AbstractChannel answer false here.
		 */
		boolean isUnidirection();
	}

	public static interface BroadcastEntry extends IEntry {
		void broadcast(byte[] data);
	}

	public static interface UnicastEntry extends IEntry {
		boolean unicast(ChannelAddress address, byte[] data);
		/**
		 * AbstractChannel calls the single-address form for each address and returns how many
		 * succeeded, so an empty list gives 0.
		 */
		int unicast(List<ChannelAddress> address, byte[] data);
	}

	public static interface SendEntry extends IEntry {
		void broadcast(VNetPacket packet);
		boolean unicast(ChannelAddress address, VNetPacket packet);
		int unicast(List<ChannelAddress> address, VNetPacket packet);
	}

	public static interface ReceiveEntry extends IEntry {
		void dataReceived(ChannelAddress srcAddress, byte[] rawData);
		void dataReceived(ChannelAddress srcAddress, byte[] rawData, int offset, int length);
		/**
		 * The stream form lets a channel hand over a whole port or connection rather than one
		 * packet's bytes.
		 */
		void dataReceived(ChannelAddress srcAddress, InputStream stream);
	}

	@Entry
	public ManageEntry manageEntry;

	@Entry
	public BroadcastEntry broadcastEntry;

	@Entry
	public UnicastEntry unicastEntry;

	@Entry
	public SendEntry sendEntry;

	@Entry
	public ReceiveEntry receiveEntry;
}
