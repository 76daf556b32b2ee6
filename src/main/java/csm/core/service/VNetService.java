/*
 * Declares the virtual network service that channels work under: the domain and signatures, the
 * channels registered with it, the route cache, and the sending, relaying and receiving of
 * packets. A channel binds one in init, hands it to each of its policies, and registers itself
 * through the channel entry in lateInit.
 */
package csm.core.service;

import csm.internal.SRRequestForm;
import csm.internal.SRResultForm;
import csm.meta.Service;
import csm.meta.ServiceReference;
import csm.notation.Businese;
import csm.notation.Entry;
import csm.ontology.IEntry;
import csm.util.net.ChannelAddress;
import csm.util.net.ForwardInfo;
import csm.util.net.VNetPacket;
import csm.util.structure.D2Matrix;

import java.util.List;

/**
 * Virtual network service: the domain of this container, its channels, the route cache and the
 * sending and receiving of packets.
 */
@Businese
public class VNetService extends Service {

	private static final long serialVersionUID = 1L;
	public final static String taxName = "csm.core.service.VNetService";

	public static interface BasicEntry extends IEntry {
		void setDomainDID(String did);
		String getDomainDID();
		int getSignature();
		boolean hasHandled(String sponsorDID, int sponsorSignature);
	}

	public static interface ChannelEntry extends IEntry {
		/**
		 * AbstractChannel passes the reference its meta entry gives for the channel service's tax
		 * name and keeps the returned string as its domain ID.
		 */
		String register(ServiceReference channelRef);
		void unRegister(ServiceReference channelRef);
		int getCHSNumber();
		List<String> getAllChsCid();
		/**
		 * Looks a channel up by the identifier that getAllChsCid lists.
		 */
		ChannelService getCHS(String chscid);
		List<ChannelService> getAllCHS();
	}

	public static interface RTCacheEntry extends IEntry {
		String getDidOfCid(String cid);
		String setDidOfCid(String cid, String did);
		ForwardInfo getForwardInfo(String id);
		/**
		 * The second form adds a type for the ID; setForwardInfo stores under the same pair of ID
		 * and type.
		 */
		ForwardInfo getForwardInfo(String id, int idType);
		void setForwardInfo(String id, ForwardInfo forwardInfo, int idType);
	}

	public static interface SendEntry extends IEntry {
		int sendServiceRequest(String targetCID, String targetDID, SRRequestForm reqForm);
		int sendServiceRequest(D2Matrix<String, String> targetTable, SRRequestForm reqForm);
		void sendServiceResponse(String sponsorCID, String sponsorDID, SRResultForm resultForm);
		String getDomainDID();
		int getPacketSignature();
		/**
		 * srcCHScid names the channel the packet came in on, so a relay can tell it apart from the
		 * others.
		 */
		void relayPacket(String srcCHScid, int transmitType, VNetPacket packet);
	}

	public static interface ReceiveEntry extends IEntry {
		/**
		 * The channel ID and address together say where the packet arrived, so an answer can go
		 * back the same way.
		 */
		void packetReceived(VNetPacket packet, String chsID, ChannelAddress address, int transmitType);
	}

	@Entry
	public BasicEntry basicEntry;

	@Entry
	public ChannelEntry channelEntry;

	@Entry
	public RTCacheEntry rtCacheEntry;

	@Entry
	public SendEntry sendEntry;

	@Entry
	public ReceiveEntry receiveEntry;
}
