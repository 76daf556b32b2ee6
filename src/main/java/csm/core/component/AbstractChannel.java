/*
 * Base of the channels that wrap a link (TCP, serial, Bluetooth) as a ChannelService for a
 * VNetService, shaped like WifiChannel: default send and receive entries, broadcast, unicast and
 * manage entries, the default receive policy and the channel's send policy. init binds the
 * VNetService, hands it to every policy and opens the link; lateInit registers the channel and
 * keeps the domain ID it gets back. A subclass opens, closes and writes to its link.
 */
package csm.core.component;

import csm.core.policy.CHS.CHServicePolicy;
import csm.core.policy.CHS.DefaultDataRecievePolicy;
import csm.core.policy.CHS.DefaultReceiveEntry;
import csm.core.policy.CHS.DefaultSendEntry;
import csm.core.policy.DefaultPolicyEntry;
import csm.core.policy.IPolicyObject;
import csm.core.service.ChannelService;
import csm.core.service.VNetService;
import csm.meta.Component;
import csm.notation.ProvidedService;
import csm.notation.RequiredService;
import csm.util.CSMThread;
import csm.util.Log;
import csm.util.net.ChannelAddress;

import java.util.List;

public abstract class AbstractChannel extends Component {
	private static final long serialVersionUID = 1L;
	@RequiredService(isStatic=false)public VNetService netService;
	@ProvidedService public ChannelService _channelService;

	private String containerDID = null;

	protected boolean active = false;

	private CSMThread pkgListener = null;

	/**
	 * Opens the link; returns the thread that hands what arrives to the receive entry, or null
	 * when the link can not be opened.
	 */
	protected abstract CSMThread openLink();

	protected abstract void closeLink();

	/**
	 * Sends the packet's bytes to every node the link reaches.
	 */
	protected abstract void sendToAll(byte[] data);

	/**
	 * Sends the packet's bytes to the node at address; false when it can not be reached.
	 */
	protected abstract boolean sendTo(ChannelAddress address, byte[] data);

	private class MyManageEntry implements ChannelService.ManageEntry{
		private static final long serialVersionUID = 1L;

		public String getTaxName() {return this.getClass().getName();}

		public boolean isActive() {
			return active;
		}

		public boolean start() {
			pkgListener = openLink();
			if(pkgListener == null) return false;
			active = true;
			pkgListener.start();
			return true;
		}

		public void stop() {
			if(!active) return;
			active = false;
			pkgListener.csm_stop();
			closeLink();
		}

		public void setDomainID(String DID) {
			if(DID!=null) containerDID = DID;
		}

		public String getDomainID() {
			return containerDID;
		}

		public boolean isUnidirection() {
			return false;
		}
	}

	private class MyBroadcastEntry implements ChannelService.BroadcastEntry{
		private static final long serialVersionUID = 1L;

		public String getTaxName() {return this.getClass().getName();}

		public void broadcast(byte[] data) {
			sendToAll(data);
		}
	}

	private class MyUnicastEntry implements ChannelService.UnicastEntry{
		private static final long serialVersionUID = 1L;

		public String getTaxName() {return this.getClass().getName();}

		public boolean unicast(ChannelAddress address, byte[] data) {
			return sendTo(address, data);
		}

		public int unicast(List<ChannelAddress> address, byte[] data) {
			int result = 0;
			for(ChannelAddress ad: address){
				if(unicast(ad, data)) result++;
			}
			return result;
		}
	}

	protected AbstractChannel(CHServicePolicy sendPolicy){
		_channelService = new ChannelService();
		_channelService.metaEntry = _metaEntry;
		_channelService.policyEntry = new DefaultPolicyEntry();
		_channelService.sendEntry = new DefaultSendEntry(_channelService);
		_channelService.receiveEntry = new DefaultReceiveEntry(_channelService);
		_channelService.broadcastEntry = new MyBroadcastEntry();
		_channelService.unicastEntry = new MyUnicastEntry();
		_channelService.manageEntry = new MyManageEntry();
		DefaultDataRecievePolicy ddrp = new DefaultDataRecievePolicy();
		ddrp.setChannelServiceObject(_channelService);
		_channelService.policyEntry.addPolicy(ddrp);
		sendPolicy.setChannelServiceObject(_channelService);
		_channelService.policyEntry.addPolicy(sendPolicy);
	}

	public void init() {
		super.init();
		netService = new VNetService();
		if(rootService.bindEntry.bind(netService)){
			for(IPolicyObject p:_channelService.policyEntry.getAllPolicy()){
				((CHServicePolicy)p).setVNetService(netService);
			}
			_channelService.manageEntry.start();
		}else{
			Log.error("Cannot bind a VNetService!");
		}
	}

	public void lateInit() {
		super.lateInit();
		if(netService.isBounded()){
			containerDID = netService.channelEntry.register(_channelService.metaEntry.getServiceReference(_channelService.getTaxName()));
		}else{
			Log.error("VNetService not bounded!");
		}
	}

}
