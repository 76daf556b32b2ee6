/*
 * Carries the packets of a VNetService over a serial line as a ChannelService. A serial line is
 * point to point, so a broadcast and a unicast both write the packet's bytes to the port; a reader
 * thread hands the port's input to the receive entry, which parses one packet after another. The
 * port's name is the system property csm.com.port.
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
import csm.util.net.ChannelAddress;
import csm.util.net.GeneralChannelAddress;

import com.fazecast.jSerialComm.SerialPort;

import java.util.List;

@Module
public class COMChannel extends Component {
	private static final long serialVersionUID = 1L;
	@RequiredService(isStatic=false)public VNetService netService;
	@ProvidedService public ChannelService _channelService;

	private String containerDID = null;

	public static final String PORT_PROPERTY = "csm.com.port";

	private String portName = System.getProperty(PORT_PROPERTY, "/dev/ttyS0");
	private transient SerialPort port = null;

	PacketListener pkgListener = null;
	private class PacketListener extends CSMThread{
		@Override
		public void csm_work() {
			GeneralChannelAddress ca = new GeneralChannelAddress();
			ca.setObjValue(portName);
			_channelService.receiveEntry.dataReceived(ca, port.getInputStream());
		}
	}

	private boolean active = false;

	private class MyManageEntry implements ChannelService.ManageEntry{
		private static final long serialVersionUID = 1L;

		public String getTaxName() {return this.getClass().getName();}

		public boolean isActive() {
			return active;
		}

		public boolean start() {
			port = SerialPort.getCommPort(portName);
			// a fully blocking read was seen to hang on a pseudo-terminal
			port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 0, 0);
			if(!port.openPort()) {
				Log.error("Can not open the serial port " + portName);
				return false;
			}
			pkgListener = new PacketListener();
			pkgListener.start();
			active = true;
			return true;
		}

		public void stop() {
			if(!active) return;
			active = false;
			if(pkgListener!=null) pkgListener.csm_stop();
			port.closePort();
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

	/**
	 * Writes the packet's bytes to the port; false when they could not all be written.
	 */
	private synchronized boolean write(byte[] data) {
		if(!active) return false;
		return port.writeBytes(data, data.length) == data.length;
	}

	private class MyBroadcastEntry implements ChannelService.BroadcastEntry{
		private static final long serialVersionUID = 1L;

		public String getTaxName() {return this.getClass().getName();}

		public void broadcast(byte[] data) {
			write(data);
		}
	}

	private class MyUnicastEntry implements ChannelService.UnicastEntry{
		private static final long serialVersionUID = 1L;

		public String getTaxName() {return this.getClass().getName();}

		public boolean unicast(ChannelAddress address, byte[] data) {
			return write(data);
		}

		public int unicast(List<ChannelAddress> address, byte[] data) {
			return write(data) ? address.size() : 0;
		}
	}

	public COMChannel(){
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
		DefaultDataSendPolicy ddsp = new DefaultDataSendPolicy();
		ddsp.setChannelServiceObject(_channelService);
		_channelService.policyEntry.addPolicy(ddsp);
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
