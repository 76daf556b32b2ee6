/*
 * Carries the packets of a VNetService over TCP between the nodes of one network as a
 * ChannelService. It listens on a port and sends each packet over a connection of its own: first
 * its own listen port, so the receiver knows where to answer, then the packet's bytes. The listen
 * port (csm.ipv4.port) and the peers that a broadcast reaches (csm.ipv4.peers, host:port,...) are
 * system properties.
 */
package csm.core.component;

import csm.core.policy.CHS.CHServicePolicy;
import csm.core.policy.CHS.DefaultDataRecievePolicy;
import csm.core.policy.CHS.DefaultReceiveEntry;
import csm.core.policy.CHS.DefaultSendEntry;
import csm.core.policy.CHS.TCPDataSendPolicy;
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

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@Module
public class IPv4Channel extends Component {
	private static final long serialVersionUID = 1L;
	@RequiredService(isStatic=false)public VNetService netService;
	@ProvidedService public ChannelService _channelService;

	private String containerDID = null;

	public static final String PORT_PROPERTY = "csm.ipv4.port";
	public static final String PEERS_PROPERTY = "csm.ipv4.peers";

	private int listenPort = Integer.getInteger(PORT_PROPERTY, 7400);
	private List<InetSocketAddress> peers = new ArrayList<InetSocketAddress>();
	private transient ServerSocket serverSocket = null;

	PacketListener pkgListener = null;
	private class PacketListener extends CSMThread{
		@Override
		public void csm_work() {
			try {
				Socket socket = serverSocket.accept();
				socket.setSoTimeout(5000);
				DataInputStream in = new DataInputStream(socket.getInputStream());
				// the sender's listen port comes first, the packet after it
				GeneralChannelAddress ca = new GeneralChannelAddress();
				ca.setObjValue(new InetSocketAddress(socket.getInetAddress(), in.readInt()));
				_channelService.receiveEntry.dataReceived(ca, in);
				socket.close();
			} catch (IOException e) {
				if(active) Log.warn("tcp receive failed: " + e);
			}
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
			try {
				serverSocket = new ServerSocket(listenPort);
			} catch (IOException e) {
				Log.error("Can not listen on port " + listenPort + ": " + e);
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
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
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
			Log.debug("broadcast data by tcp ...");
			for(InetSocketAddress peer: peers) send(peer, data);
		}
	}

	private class MyUnicastEntry implements ChannelService.UnicastEntry{
		private static final long serialVersionUID = 1L;

		public String getTaxName() {return this.getClass().getName();}

		public boolean unicast(ChannelAddress address, byte[] data) {
			GeneralChannelAddress gca = (GeneralChannelAddress) address;
			return send((InetSocketAddress) gca.getObjValue(), data);
		}

		public int unicast(List<ChannelAddress> address, byte[] data) {
			int result = 0;
			for(ChannelAddress ad: address){
				if(unicast(ad, data)) result++;
			}
			return result;
		}
	}

	/**
	 * Sends the packet's bytes to one node; false when it can not be reached.
	 */
	private boolean send(InetSocketAddress peer, byte[] data) {
		try {
			Socket socket = new Socket();
			socket.connect(peer, 1000);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeInt(listenPort);
			out.write(data);
			out.flush();
			socket.close();
			return true;
		} catch (IOException e) {
			Log.debug("can not send to " + peer + ": " + e);
			return false;
		}
	}

	public IPv4Channel(){
		for(String peer: System.getProperty(PEERS_PROPERTY, "localhost:7400,localhost:7401").split(",")) {
			int colon = peer.lastIndexOf(':');
			InetSocketAddress address = new InetSocketAddress(peer.substring(0, colon).trim(), Integer.parseInt(peer.substring(colon + 1).trim()));
			// a node does not send to itself
			if(address.getPort() != listenPort || !address.getAddress().isLoopbackAddress()) peers.add(address);
		}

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
		TCPDataSendPolicy tdsp = new TCPDataSendPolicy();
		tdsp.setChannelServiceObject(_channelService);
		_channelService.policyEntry.addPolicy(tdsp);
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
