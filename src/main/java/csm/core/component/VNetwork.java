/*
 * Implements a virtual network service that routes packets between containers over registered
 * channel services. Its entries share state held in this component: the container's domain ID,
 * channels keyed by cid, a cid-to-DID map, and forwarding tables keyed by DID and by cid. Outgoing
 * requests, responses and relays are wrapped in PacketSendEvents and fired through a policy entry
 * holding route-learning, receive and send policies. Incoming packets are queued and each is fired
 * on its own thread. The constructor wires the entries and policies, and lateInit registers the
 * service to obtain the domain ID and hands rootService to every policy.
 */
package csm.core.component;

import csm.core.policy.DefaultPolicyEntry;
import csm.core.policy.IPolicyObject;
import csm.core.policy.VNS.PacketReceivedEvent;
import csm.core.policy.VNS.PacketReceivedPolicy;
import csm.core.policy.VNS.PacketSendEvent;
import csm.core.policy.VNS.PacketSendPolicy;
import csm.core.policy.VNS.RouteLearnPolicy;
import csm.core.policy.VNS.VNetServicePolicy;
import csm.core.service.ChannelService;
import csm.core.service.EventService;
import csm.core.service.VNetService;
import csm.event.Event;
import csm.internal.SRRequestForm;
import csm.internal.SRResultForm;
import csm.meta.Component;
import csm.meta.ServiceReference;
import csm.notation.Module;
import csm.notation.ProvidedService;
import csm.util.CSMThread;
import csm.util.Log;
import csm.util.net.ChannelAddress;
import csm.util.net.ForwardInfo;
import csm.util.net.PESourceInfo;
import csm.util.net.VNetCommand;
import csm.util.net.VNetPacket;
import csm.util.structure.D2Matrix;
import csm.util.structure.HashLimListTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@Module
public class VNetwork extends Component {

	private static final long serialVersionUID = 1L;

	protected class MyBasicEntry implements VNetService.BasicEntry {
		
		private static final long serialVersionUID = 1L;
		/**
		 * Source of getSignature's values; it starts at 0 and is incremented after each read.
		 */
		private int signature = 0;
		private HashLimListTable<String, Integer> handledPackets = new HashLimListTable<String, Integer>();

		/**
		 * A null did leaves containerDID unchanged but is still passed to every registered
		 * channel.
		 */
		public void setDomainDID(String did) {
			if (did != null)
				containerDID = did;
			for (ChannelService cs : channels.values()) {
				cs.manageEntry.setDomainID(did);
			}
		}

		public int getSignature() {
			return signature++;
		}


		/**
		 * Remembers each (sponsorDID, signature) pair on first sight: the first call records it
		 * and returns false, and later calls for the same pair return true.
		 */
		public boolean hasHandled(String sponsorDID, int sponsorSignature) {
			if (handledPackets.contains(sponsorDID, sponsorSignature)) {
				return true;
			} else {
				handledPackets.put(sponsorDID, sponsorSignature);
				return false;
			}
		}

		public MyBasicEntry() {
			super();
			// The table is configured with a maximum list size of 10 for each sponsor DID.
			handledPackets.setMaxListSize(10);
		}

		public String getTaxName() {
			return this.getClass().getName();
		}

		public String getDomainDID() {
			return containerDID;
		}
	}

	protected class ChannelMan implements VNetService.ChannelEntry {

		private static final long serialVersionUID = 1L;

		/**
		 * Binds a new ChannelService to the reference and stores it under its cid, replacing any
		 * earlier one with that cid. When an event service is registered, it announces the channel
		 * as a ChannelRegister event carrying the reference. It returns containerDID, which is
		 * null until lateInit or setDomainDID has set it.
		 */
		public String register(ServiceReference channelRef) {
			if (channelRef == null)
				return null;
			String cid = channelRef.getCid();

			
			ChannelService cs = new ChannelService();
			rootService.bindEntry.bind(cs, channelRef);
			channels.put(cid, cs);

			Log.info("register(" + cid + ") OK.");
			EventService es = rootService.contextEntry.getEventService();
			if (es != null) {
				Event event = new Event();
				event.setTopic("ChannelRegister");
				event.setAttribute("channel", channelRef);
				es.pubSubEvent.notifyEvent(event);
			}
			return containerDID;
		}

		public String getTaxName() {
			return this.getClass().getName();
		}

		public void unRegister(ServiceReference channelRef) {
			// Only the map entry is dropped; no event is published.
			if (channelRef != null)
				channels.remove(channelRef.getCid());

		}

		public int getCHSNumber() {
			return channels.size();
		}

		/**
		 * Returns a new list, so callers can change it without touching the channel table.
		 */
		public List<String> getAllChsCid() {
			List<String> result = new ArrayList<String>();
			result.addAll(channels.keySet());
			return result;
		}

		public ChannelService getCHS(String chscid) {
			return channels.get(chscid);
		}

		public List<ChannelService> getAllCHS() {
			List<ChannelService> result = new ArrayList<ChannelService>();
			result.addAll(channels.values());
			return result;
		}
	}

	protected class MyRTCacheEntry implements VNetService.RTCacheEntry {

		private static final long serialVersionUID = 1L;

		public String getDidOfCid(String cid) {
			String result = risidents.get(cid);
			Log.debug("getDidOfCid(" + cid + ")->" + result);
			return result;
		}

		public String getTaxName() {
			return this.getClass().getName();
		}

		/**
		 * Tries id as a DID in forwardD, then as a cid resolved through risidents to a DID in
		 * forwardD, then as a cid in forwardC. Example: with risidents {c1->d1} and forwardD
		 * {d1->F}, getForwardInfo("c1") misses forwardD under c1, resolves d1 and returns F.
		 */
		public ForwardInfo getForwardInfo(String id) {
			ForwardInfo result = forwardD.get(id);
			if (result == null) {
				String did = risidents.get(id);
				if (did != null)
					result = forwardD.get(did);
				if (result == null) {
					result = forwardC.get(id);
				}
			}
			return result;
		}

		public ForwardInfo getForwardInfo(String id, int idType) {
			Log.debug("getForwardInfo(" + id + "[" + idType + "]).");
			ForwardInfo result = null;
			// idType 1 means id is a DID; 0 means a cid, looked up through its DID first and then
			// directly in forwardC; any other value runs the untyped search above.
			if (idType == 1) {
				result = forwardD.get(id);
			} else if (idType == 0) {
				String did = risidents.get(id);
				if (did != null)
					result = forwardD.get(did);
				if (result == null) {
					result = forwardC.get(id);
				}
			} else {
				result = getForwardInfo(id);
			}
			if (result != null) {
				Log.debug("->CHSID=" + result.getCHSID());
			} else {
				Log.debug("->null");
			}
			return result;
		}

		/**
		 * Returns the previous DID for cid, as HashMap.put does, or null when either argument is
		 * null and nothing is stored.
		 */
		public String setDidOfCid(String cid, String did) {
			if (did != null && cid != null) {
				Log.debug("setDidOfCid(" + cid + ", " + did + ").");
				return risidents.put(cid, did);
			} else {
				return null;
			}
		}

		private void setForwardInfo(String id, ForwardInfo forwardInfo) {
			forwardC.put(id, forwardInfo);
		}

		public void setForwardInfo(String id, ForwardInfo forwardInfo,
				int idType) {
			Log.debug("setForwardInfo(" + id + "[" + idType + "]).");
			// Null arguments only log a warning; the entry is still stored.
			if (id == null || forwardInfo == null)
				Log
						.warn("setForwardInfo(): id and forwardInfo shall not be null!");
			// idType 1 stores under a DID in forwardD; every other value stores under a cid in
			// forwardC.
			if (idType == 1) {
				forwardD.put(id, forwardInfo);
			} else {
				setForwardInfo(id, forwardInfo);
			}
		}
	}

	protected class MySendEntry implements VNetService.SendEntry {

		private static final long serialVersionUID = 1L;
		private int signature = 0;

		/**
		 * Builds a packet with the container's DID and SERVICE_REQUEST as source, plus the request
		 * form, and fires it through the policy entry; the returned count is read from the event
		 * after fireEvent returns.
		 */
		protected int _sendServiceRequest(D2Matrix<String, String> targetTable,
				SRRequestForm reqForm) {
			Log.debug("send service request by targetTable");
			VNetPacket packet = new VNetPacket();
			PESourceInfo si = new PESourceInfo(containerDID, VNetCommand.SERVICE_REQUEST);
			packet.setElement(si);
			packet.setElement(reqForm);
			PacketSendEvent srse = new PacketSendEvent(targetTable, packet);
			Log.debug("begin to send request packet...");
			_vnetService.policyEntry.fireEvent(srse);
			Log.debug("request packet send for times::" + srse.getIssuedNum());
			return srse.getIssuedNum();
		}
		public int sendServiceRequest(String targetCID, String targetDID,
				SRRequestForm reqForm) {
			Log.debug("send service request:targetCID=" + targetCID
					+ ", targetDID" + targetDID);
			D2Matrix<String, String> targetTable = new D2Matrix<String, String>();
			// A one-entry target table sends to a single cid/DID pair through the same path as the
			// table overload.
			targetTable.addBelong(targetCID, targetDID);
			return _sendServiceRequest(targetTable, reqForm);
		}
		public int sendServiceRequest(D2Matrix<String, String> targetTable,
				SRRequestForm reqForm) {
			return _sendServiceRequest(targetTable, reqForm);
		}
		public void sendServiceResponse(String sponsorCID, String sponsorDID,
				SRResultForm resultForm) {
			Log.debug("send service response to DID:" + sponsorDID);
			VNetPacket packet = new VNetPacket();
			PESourceInfo si = new PESourceInfo(containerDID, VNetCommand.SERVICE_RESPONSE);
			packet.setElement(si);
			packet.setElement(resultForm);
			PacketSendEvent srse = new PacketSendEvent(sponsorCID, sponsorDID,
					packet);
			Log.debug("begin to send response packet.");
			_vnetService.policyEntry.fireEvent(srse);
			Log
					.debug("response packet send for times.:"
							+ srse.getIssuedNum());
		}
		public String getTaxName() {
			return this.getClass().getName();
		}
		public String getDomainDID() {
			return containerDID;
		}
		/**
		 * Synchronized so concurrent senders never receive the same value.
		 */
		public synchronized int getPacketSignature() {
			return signature++;
		}
		public void relayPacket(String srcCHScid, int transmitType,
				VNetPacket packet) {
			Log.debug("relay packet received from CHS:" + srcCHScid);
			PacketSendEvent pre = new PacketSendEvent(srcCHScid, transmitType,
					packet);
			_vnetService.policyEntry.fireEvent(pre);
			Log.debug("packet send for times:" + pre.getIssuedNum());
		}

	}

	/**
	 * Fires a received packet event on its own thread; starts itself on construction.
	 */
	private class PacketFire extends Thread {
		/**
		 * The constructor starts the thread itself, so callers just write new PacketFire(e) and
		 * must not call start again.
		 */
		private PacketReceivedEvent event = null;

		public PacketFire(PacketReceivedEvent event) {
			this.event = event;
			start();
		}

		public void run() {
			_vnetService.policyEntry.fireEvent(this.event);
		}
	}

	/**
	 * Takes received packet events from the queue and dispatches each one.
	 */
	private class PacketHandler extends CSMThread {
		public void csm_work() {
			try {
				// take blocks until an event is queued, so each call handles one event; handing it
				// to a PacketFire keeps policy work from delaying the next take.
				PacketReceivedEvent e = packets.take();
				if (e == null)
					return;
				Log.debug("A PacketReceivedEvent acquired from the queue.");
				new PacketFire(e);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unbounded queue linking packetReceived, which puts events, to the PacketHandler, which takes
	 * them.
	 */
	private BlockingQueue<PacketReceivedEvent> packets = new LinkedBlockingQueue<PacketReceivedEvent>();

	protected class MyReceiveEntry implements VNetService.ReceiveEntry {
		private PacketHandler poller;
		private static final long serialVersionUID = 1L;

		public String getTaxName() {
			return this.getClass().getName();
		}

		/**
		 * Only enqueues the event and returns; the policies run later on a PacketFire thread.
		 */
		public void packetReceived(VNetPacket packet, String chsID,
				ChannelAddress address, int transmitType) {
			Log.debug("Packet received grom CHS:" + chsID);
			PacketReceivedEvent pre = new PacketReceivedEvent(packet, chsID,
					address, transmitType);
			try {
				packets.put(pre);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		public MyReceiveEntry() {
			super();
			// The poller starts as soon as this entry is built, which happens in the VNetwork
			// constructor.
			poller = new PacketHandler();
			poller.start();
		}
	}

	/**
	 * The container's domain ID, set by lateInit or setDomainDID and null before either runs; it
	 * is the source DID of every outgoing packet.
	 */
	private String containerDID = null;

	@ProvidedService
	public VNetService _vnetService;

	private HashMap<String, ChannelService> channels = new HashMap<String, ChannelService>();
	/**
	 * Maps cid to DID.
	 */
	private HashMap<String, String> risidents = new HashMap<String, String>();
	/**
	 * Forwarding info keyed by DID.
	 */
	private HashMap<String, ForwardInfo> forwardD = new HashMap<String, ForwardInfo>();
	/**
	 * Forwarding info keyed by cid, used when no DID-keyed entry is found.
	 */
	private HashMap<String, ForwardInfo> forwardC = new HashMap<String, ForwardInfo>();

	public VNetwork() {
		_vnetService = new VNetService();

		_vnetService.metaEntry = this._metaEntry;
		_vnetService.policyEntry = new DefaultPolicyEntry();
		_vnetService.basicEntry = new MyBasicEntry();
		_vnetService.channelEntry = new ChannelMan();
		_vnetService.rtCacheEntry = new MyRTCacheEntry();
		_vnetService.sendEntry = new MySendEntry();
		_vnetService.receiveEntry = new MyReceiveEntry();
		// The three policies are added in this order, and each is bound to this service before it
		// is added.
		VNetServicePolicy policy = new RouteLearnPolicy();
		policy.setVNetServiceObject(_vnetService);
		_vnetService.policyEntry.addPolicy(policy);
		policy = new PacketReceivedPolicy();
		policy.setVNetServiceObject(_vnetService);
		_vnetService.policyEntry.addPolicy(policy);
		policy = new PacketSendPolicy();
		policy.setVNetServiceObject(_vnetService);
		_vnetService.policyEntry.addPolicy(policy);
	}

	public void init() {
		super.init();

	}

	public void lateInit() {
		super.lateInit();
		// Registering the service reference returns the domain ID used as the source of outgoing
		// packets.
		containerDID = rootService.contextEntry
				.registerVNetService(_vnetService.metaEntry
						.getServiceReference(_vnetService.getTaxName()));
		
		// Policies receive rootService here in lateInit; every policy in the entry is cast to
		// VNetServicePolicy.
		for (IPolicyObject p : _vnetService.policyEntry.getAllPolicy()) {
			((VNetServicePolicy)p).setRootService(rootService);
		}
	}

}
