/*
 * Exposes one Wi-Fi adaptor as a MacPeer by passing this adaptor's index to WiFiWrapper's native
 * calls. getWifiPeer loads the library, counts the adaptors on first use and hands out one cached
 * instance per index. Reads and sends lock on separate objects, so a read and a send can run at
 * the same time. Two reads, or two sends, wait for each other. This peer offers no neighbour
 * detection.
 */
package csm.util.adhoc.wifi;

import csm.util.adhoc.MacAddress;
import csm.util.adhoc.MacPeer;
import csm.util.adhoc.ReadForm;

public class WifiPeer implements MacPeer {
	
	private Object readLock = new Object();
	private Object writeLock = new Object();
	
	private int deviceIndex = 0;
	
	private WifiPeer(int devIndex) {
		deviceIndex = devIndex;
	}

	private static WifiPeer[] wifiPeers = null;
	
	public static WifiPeer getWifiPeer() {
		return getWifiPeer(0);
	}
	
	public static WifiPeer getWifiPeer(int index) {
		// Returns null when the library fails to load, no adaptor is found, or the index is past
		// the adaptor count.
		if (!WiFiWrapper.loadLibrary()) return null;
		
		if (wifiPeers == null) {
			int num = WiFiWrapper.scanWiFiAdaptor();
			if (num <= 0) return null;
			wifiPeers = new WifiPeer[num];
		}			
		if (index >= wifiPeers.length) return null;
		if (wifiPeers[index] == null){
			wifiPeers[index] = new WifiPeer(index);
		}
		return wifiPeers[index];
	}
	
	
	
	public boolean broadcastRawData(byte[] buffer) {
		return unicastRawData(newBroadCastMacAddr(), buffer);
	}

	public int getMaxPacketSize() {
		return 1056;
	}

	public int getMinPacketSize() {
		return 48;
	}

	public MacAddress getNativeMacAddr() {
		byte[] data = new byte[6];
		WiFiWrapper.getMacAddress(deviceIndex, data);
		return new WifiMac(data);
	}

	public MacAddress[] getNeighbours() {
		return null;
	}

	public boolean hasNeighbourDetection() {
		return false;
	}

	public MacAddress newMacAddress() {
		return new WifiMac();
	}
	
	public MacAddress newBroadCastMacAddr() {
		byte[] addr = {(byte)0xFF,(byte)0xFF, (byte)0xFF,(byte)0xFF, (byte)0xFF,(byte)0xFF};
		return new WifiMac(addr);
	}

	public boolean openSnoopMode() {
		return WiFiWrapper.openSnoop(deviceIndex);
	}

	public ReadForm readRawData(byte[] payload) {
		
		byte[] srcMac = new byte[6]; 
		byte[] dstMac = new byte[6]; 
		int len = 0;
		
		synchronized (readLock) {
			len = WiFiWrapper.readRawData(deviceIndex, srcMac, dstMac, payload);
		}
		
		// A native read length of zero or less gives null; otherwise the MAC arrays filled by the
		// call are wrapped.
		if (len <= 0) return null;
		
		return new ReadForm(new WifiMac(srcMac), 
				new WifiMac(dstMac), 
				len);
				
	}

	public boolean unicastRawData(MacAddress macAddr, byte[] buffer) {
		boolean ret = false;
		synchronized (writeLock) {
			ret = WiFiWrapper.sendRawData(deviceIndex, macAddr.getBytes(), buffer);
		}
		return ret;
	}

	public boolean closeSnoopMode() {
		return WiFiWrapper.closeSnoop(deviceIndex);
	}

	public boolean resetDevice() {
		boolean ret = WiFiWrapper.resetDevice(deviceIndex);
		try {
			// Waits 5 seconds after the reset whether or not it succeeded; an interrupt is printed
			// and ends the wait early.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public MacAddress newBCastMacAddress() {
		return newBroadCastMacAddr();
	}

}
