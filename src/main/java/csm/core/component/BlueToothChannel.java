/*
 * Carries the packets of a VNetService over Bluetooth (JSR-82) as a ChannelService. The channel
 * offers an RFCOMM service under its own UUID. Two devices keep one connection between them, opened
 * by whichever sends first, and read one packet after another from it; a broadcast goes to every
 * device connected or found offering the service, which an inquiry looks for while none is known.
 */
package csm.core.component;

import csm.core.policy.CHS.BTDataSendPolicy;
import csm.notation.Module;
import csm.util.CSMThread;
import csm.util.Log;
import csm.util.net.ChannelAddress;
import csm.util.net.GeneralChannelAddress;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

@Module
public class BlueToothChannel extends AbstractChannel {
	private static final long serialVersionUID = 1L;

	/**
	 * The UUID of the RFCOMM service that every node's channel offers.
	 */
	public static final String SERVICE_UUID = "5fc1a2e0c3a411ddad8b0800200c9a66";

	private transient StreamConnectionNotifier notifier = null;
	/**
	 * The connection URL of the channel service of each device found, by Bluetooth address.
	 */
	private HashMap<String, String> serviceURLs = new HashMap<String, String>();
	/**
	 * The output of the connection to each device, by Bluetooth address.
	 */
	private transient HashMap<String, OutputStream> links = new HashMap<String, OutputStream>();

	private class PacketListener extends CSMThread{
		@Override
		public void csm_work() {
			try {
				StreamConnection conn = notifier.acceptAndOpen();
				addLink(RemoteDevice.getRemoteDevice(conn).getBluetoothAddress(), conn);
			} catch (IOException e) {
				if(active) Log.warn("bluetooth accept failed: " + e);
			}
		}
	}

	/**
	 * Reads one packet after another from the connection to a device, until it closes.
	 */
	private class LinkReader extends CSMThread{
		private GeneralChannelAddress address = new GeneralChannelAddress();
		private PushbackInputStream in;

		public LinkReader(String bluetoothAddress, StreamConnection conn) throws IOException {
			address.setObjValue(bluetoothAddress);
			in = new PushbackInputStream(conn.openInputStream());
		}

		@Override
		public void csm_work() {
			try {
				int first = in.read();
				if(first < 0) throw new EOFException();
				in.unread(first);
				_channelService.receiveEntry.dataReceived(address, in);
			} catch (IOException e) {
				synchronized(BlueToothChannel.this) {
					links.remove(address.getObjValue());
				}
				csm_stop();
			}
		}
	}

	private synchronized OutputStream addLink(String bluetoothAddress, StreamConnection conn) throws IOException {
		OutputStream out = conn.openOutputStream();
		links.put(bluetoothAddress, out);
		new LinkReader(bluetoothAddress, conn).start();
		return out;
	}

	/**
	 * Finds the devices that offer the channel service and keeps their services' URLs.
	 */
	private class ServiceFinder implements DiscoveryListener {
		private List<RemoteDevice> devices = new ArrayList<RemoteDevice>();

		public synchronized void find() throws IOException, InterruptedException {
			if(LocalDevice.getLocalDevice().getDiscoveryAgent().startInquiry(DiscoveryAgent.GIAC, this)) wait();
			for(RemoteDevice device: devices) search(device);
		}

		public synchronized void search(RemoteDevice device) throws IOException, InterruptedException {
			LocalDevice.getLocalDevice().getDiscoveryAgent().searchServices(null, new UUID[] {new UUID(SERVICE_UUID, false)}, device, this);
			wait();
		}

		public void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass) {
			devices.add(device);
		}

		public void servicesDiscovered(int transID, ServiceRecord[] records) {
			for(ServiceRecord record: records) {
				serviceURLs.put(record.getHostDevice().getBluetoothAddress(),
						record.getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false));
			}
		}

		public synchronized void serviceSearchCompleted(int transID, int respCode) {
			notifyAll();
		}

		public synchronized void inquiryCompleted(int discType) {
			notifyAll();
		}
	}

	protected CSMThread openLink() {
		try {
			notifier = (StreamConnectionNotifier) Connector.open("btspp://localhost:" + SERVICE_UUID + ";name=csm");
			return new PacketListener();
		} catch (IOException e) {
			Log.error("Can not offer the bluetooth service: " + e);
			return null;
		}
	}

	protected void closeLink() {
		try {
			notifier.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void sendToAll(byte[] data) {
		// an inquiry takes seconds: devices are looked for until one is known
		try {
			if(serviceURLs.isEmpty() && links.isEmpty()) new ServiceFinder().find();
		} catch (Exception e) {
			Log.error("bluetooth discovery failed: " + e);
		}
		HashSet<String> devices = new HashSet<String>(serviceURLs.keySet());
		synchronized(this) {
			devices.addAll(links.keySet());
		}
		for(String device: devices) send(device, data);
	}

	protected boolean sendTo(ChannelAddress address, byte[] data) {
		return send((String) ((GeneralChannelAddress) address).getObjValue(), data);
	}

	/**
	 * Sends the packet's bytes to a device, over the connection to it or a new one; false when it
	 * can not be reached.
	 */
	private synchronized boolean send(String bluetoothAddress, byte[] data) {
		try {
			OutputStream out = links.get(bluetoothAddress);
			if(out == null) out = addLink(bluetoothAddress, (StreamConnection) Connector.open(serviceURLs.get(bluetoothAddress)));
			out.write(data);
			out.flush();
			return true;
		} catch (Exception e) {
			Log.debug("can not send to " + bluetoothAddress + ": " + e);
			links.remove(bluetoothAddress);
			return false;
		}
	}

	public BlueToothChannel(){
		super(new BTDataSendPolicy());
	}

}
