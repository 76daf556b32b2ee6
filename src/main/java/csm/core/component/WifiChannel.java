/*
 * Wraps a wifi device as a ChannelService for a VNetService. The constructor opens the device and
 * builds the service from several parts: default send and receive entries, wifi broadcast, unicast
 * and manage entries, and one receive policy and one send policy. init binds the VNetService,
 * hands it to every policy and starts a listener thread; lateInit then registers the channel and
 * keeps the domain ID it gets back. Incoming packets flow listener → receiveEntry → policies →
 * VNetService, and DataSendEvents flow policies → broadcast or unicast entry → wifiPeer.
 */
package csm.core.component;

import csm.core.policy.CHS.CHServicePolicy;
import csm.core.policy.CHS.DefaultDataRecievePolicy;
import csm.core.policy.CHS.DefaultDataSendPolicy;
import csm.core.policy.CHS.DefaultReceiveEntry;
import csm.core.policy.CHS.DefaultSendEntry;
import csm.core.policy.DefaultPolicyEntry;
import csm.core.policy.IPolicyObject;
import csm.core.service.ChannelService;
import csm.core.service.VNetService;
import csm.meta.Component;
import csm.notation.Module;
import csm.notation.ProvidedService;
import csm.notation.RequiredService;
import csm.util.CSMThread;
import csm.util.Log;
import csm.util.adhoc.AdhocPeer;
import csm.util.adhoc.MacAddress;
import csm.util.adhoc.PacketForm;
import csm.util.adhoc.wifi.WifiPeer;
import csm.util.net.ChannelAddress;
import csm.util.net.GeneralChannelAddress;

import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Title: csm
 * </p>
 * <p>
 * Description:将wifi设备包装成 ChannelService 供VnetService使用
 * </p>
 */


@Module
public class WifiChannel extends Component {
	private static final long serialVersionUID = 1L;
	@RequiredService(isStatic=false)public VNetService netService;
	@ProvidedService public ChannelService _channelService;
	
	private String containerDID = null;
	
	public static final int BCAST_LISTEN_PORT = 5432;
	public static final int BCAST_SEND_PORT = 5433;
	public static final int UniCAST_LISTEN_PORT = 2345;
	public static final int UniCAST_SEND_PORT = 2346;
	
	private MacAddress hostMac = null;
	/**
	 * Stays null when no adaptor is found; the listener and the broadcast and unicast entries test
	 * it first and then do nothing.
	 */
	private AdhocPeer wifiPeer = null;
	
	PacketListener pkgListener = null;
	private class PacketListener extends CSMThread{
		private PacketForm packetForm; 
		@Override
		public void csm_work() {
			// With no device the call returns at once without reading anything.
			if(wifiPeer==null) return;
			
			Log.debug("try to receive wifi network data ...");
			packetForm = wifiPeer.readPacket();
			Log.debug("wifi network data received.");
			
			// The sender's MAC is wrapped as the channel address, the same type MyUnicastEntry
			// later unwraps to reply.
			GeneralChannelAddress ca = new GeneralChannelAddress();
			ca.setObjValue(packetForm.getSrcMac());
			_channelService.receiveEntry.dataReceived(ca,packetForm.getData());
		}
	}
	
	/**
	 * Shared state of the manage entry: start sets it, stop clears it, isActive reports it.
	 */
	private boolean active = false;
	/**
	 * 本策略只在VNetService绑定时进行激活工作
	 */
	private class MyManageEntry implements ChannelService.ManageEntry{
		private static final long serialVersionUID = 1L;

		public String getTaxName() {return this.getClass().getName();}

		public boolean isActive() {
			return active;
		}

		/**
		 * Each call builds and starts a new listener without checking active; init calls it once,
		 * after binding succeeds.
		 */
		public boolean start() {
			pkgListener = new PacketListener();
			pkgListener.start();
			active = true;
			return true;
		}

		public void stop() {
			// A second stop, or a stop before start, does nothing.
			if(!active) return;
			active = false;
			if(pkgListener!=null) pkgListener.csm_stop();
		}

		public void setDomainID(String DID) {
			// A null ID is ignored, so an ID already stored is kept.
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
			if(wifiPeer==null) return;
			
			Log.debug("broadcast data by wifi ...");
			wifiPeer.sendPacket(wifiPeer.getBCastAddr(), data);
			Log.debug("data broadcasted.");
		}
	}
	
	private class MyUnicastEntry implements ChannelService.UnicastEntry{
		private static final long serialVersionUID = 1L;

		public String getTaxName() {return this.getClass().getName();}

		public boolean unicast(ChannelAddress address, byte[] data) {
			if(wifiPeer==null) return false;
			// The address must be a GeneralChannelAddress holding a MacAddress, as PacketListener
			// builds it; any other type throws ClassCastException.
			GeneralChannelAddress gca = (GeneralChannelAddress) address;
			MacAddress macAddr = (MacAddress) gca.getObjValue();
			Log.debug("unicasting data to "+macAddr+"...");
			/**
			 * 暂时设置未最长不超过2000毫秒（并且根据data的长度确定需要的时间）
			 */
			int wait = Math.min(2000, data.length*2);
			boolean ret = wifiPeer.sendPacket(macAddr, data,wait);
			Log.debug("unicasting data to "+macAddr+(ret?"OK":"Failed"));
			return ret;
		}

		public int unicast(List<ChannelAddress> address, byte[] data) {
			if(wifiPeer==null) return 0;
			int result = 0;
			// Each address is tried in turn, a failure doesn't stop the loop, and the number of
			// successful sends is returned.
			for(Iterator<ChannelAddress> it = address.iterator();it.hasNext();){
				ChannelAddress ad = it.next();
				if(unicast(ad, data)) result++;
			}
			return result;
		}
	}
	
	public WifiChannel(){
		// If no adaptor is found, wifiPeer stays null but the service is still built, so binding
		// and registration still take place.
		WifiPeer wpeer = WifiPeer.getWifiPeer();
		if(wpeer!=null){
			hostMac = wpeer.getNativeMacAddr();
			if(!wpeer.resetDevice()) Log.error("Can not reset the wifi device.");
			wifiPeer = new AdhocPeer(wpeer);
			wifiPeer.start();
			
			Log.info("host mac = "+hostMac);
		}else{
			Log.error("Can not find a wifi adaptor!");
		}
		
		_channelService = new ChannelService();
		_channelService.metaEntry = _metaEntry;
		_channelService.policyEntry = new DefaultPolicyEntry();
		_channelService.sendEntry = new DefaultSendEntry(_channelService);
		_channelService.receiveEntry = new DefaultReceiveEntry(_channelService);
		_channelService.broadcastEntry = new MyBroadcastEntry();
		_channelService.unicastEntry = new MyUnicastEntry();
		_channelService.manageEntry = new MyManageEntry();
		// Policies run in insertion order, receive before send; each returns true on the other's
		// event type, so both always get their turn.
		DefaultDataRecievePolicy ddrp = new DefaultDataRecievePolicy();
		ddrp.setChannelServiceObject(_channelService);
		_channelService.policyEntry.addPolicy(ddrp);
		DefaultDataSendPolicy ddsp = new DefaultDataSendPolicy();
		ddsp.setChannelServiceObject(_channelService);
		_channelService.policyEntry.addPolicy(ddsp);
		
	}
	
	public void init() {
		super.init();
		netService = new VNetService();
		// Policies get the VNetService only when binding succeeds; the cast requires every
		// registered policy to extend CHServicePolicy.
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
		// The returned ID becomes containerDID, which DefaultDataRecievePolicy compares with a
		// packet's source to drop this node's own packets.
		if(netService.isBounded()){
			containerDID = netService.channelEntry.register(_channelService.metaEntry.getServiceReference(_channelService.getTaxName()));
		}else{
			Log.error("VNetService not bounded!");
		}
	}

}
