/*
 * Carries the packets of a VNetService over TCP between the nodes of one network as a
 * ChannelService. It listens on a port and sends each packet over a connection of its own: first
 * its own listen port, so the receiver knows where to answer, then the packet's bytes. The listen
 * port (csm.ipv4.port) and the peers that a broadcast reaches (csm.ipv4.peers, host:port,...) are
 * system properties.
 */
package csm.core.component;

import csm.core.policy.CHS.TCPDataSendPolicy;
import csm.notation.Module;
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
public class IPv4Channel extends AbstractChannel {
	private static final long serialVersionUID = 1L;

	public static final String PORT_PROPERTY = "csm.ipv4.port";
	public static final String PEERS_PROPERTY = "csm.ipv4.peers";

	private int listenPort = Integer.getInteger(PORT_PROPERTY, 7400);
	private List<InetSocketAddress> peers = new ArrayList<InetSocketAddress>();
	private transient ServerSocket serverSocket = null;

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

	protected CSMThread openLink() {
		try {
			serverSocket = new ServerSocket(listenPort);
			return new PacketListener();
		} catch (IOException e) {
			Log.error("Can not listen on port " + listenPort + ": " + e);
			return null;
		}
	}

	protected void closeLink() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void sendToAll(byte[] data) {
		Log.debug("broadcast data by tcp ...");
		for(InetSocketAddress peer: peers) send(peer, data);
	}

	protected boolean sendTo(ChannelAddress address, byte[] data) {
		return send((InetSocketAddress) ((GeneralChannelAddress) address).getObjValue(), data);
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
		super(new TCPDataSendPolicy());
		for(String peer: System.getProperty(PEERS_PROPERTY, "localhost:7400,localhost:7401").split(",")) {
			int colon = peer.lastIndexOf(':');
			InetSocketAddress address = new InetSocketAddress(peer.substring(0, colon).trim(), Integer.parseInt(peer.substring(colon + 1).trim()));
			// a node does not send to itself
			if(address.getPort() != listenPort || !address.getAddress().isLoopbackAddress()) peers.add(address);
		}
	}

}
