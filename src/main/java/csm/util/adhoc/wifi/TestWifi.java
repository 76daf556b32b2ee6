/*
 * Interactive console check of the first Wi-Fi adaptor: it loads and resets the device, prints its
 * MAC address, then loops over single-character commands. Option 1 reads one raw frame and dumps
 * its start in hex and as text. Option 2 sends a 1152-byte patterned buffer to the broadcast
 * address. Option 0 or end of input exits.
 */
package csm.util.adhoc.wifi;

import csm.util.adhoc.MacAddress;
import csm.util.adhoc.ReadForm;

import java.io.IOException;
import java.io.InputStreamReader;

public class TestWifi {

	static public void main(String[] args) {
		WifiPeer wifiPeer = WifiPeer.getWifiPeer();
		
		if (wifiPeer == null){
			System.out.println("No WiFiAdaptor returned");
			return;
		}		
		
		if (wifiPeer.resetDevice() == false){
			System.out.println("Can not reset device.");
			return;
		}
		
		MacAddress macAddr = wifiPeer.getNativeMacAddr();
		
		System.out.println("Host mac = " + macAddr);
		
		
		System.out.print("[1] read packet, [2] broadcast packets, [0] exit:>");
		int option = 3;
		InputStreamReader isr = new InputStreamReader(System.in);
		while(true) {
			try {
				
				option = isr.read();
				// Each command is one character followed by a line terminator, so the second read
				// discards the terminator.
				isr.read();		// eat the extra '\n'
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if ((char)option == '1') {
			
				byte[] buffer = new byte[1152];
				
				ReadForm rf = wifiPeer.readRawData(buffer);
				if (rf != null) {
					if (rf.getDataLength() > 0) {
						System.out.printf("raw data[%04d] :", rf.getDataLength());
						for(int i=0; i< Math.min(32, rf.getDataLength()); i++) {
							System.out.printf("%02x ", buffer[i]);
							// Bytes outside '0' to 'z' are replaced with '-' in the buffer itself,
							// so the text dump below stays printable.
							if (buffer[i]>'z' || buffer[i]<'0')
								buffer[i]='-';
						}
						System.out.printf("\n");
						// Zeroes byte 255, then prints bytes 0 to 254 as text.
						buffer[255]=0;
						System.out.printf("string data   : %s\n", new String(buffer, 0, 255)); 
					} else {
						System.out.println("readRawData returns " + rf.getDataLength());
					}					
				}
			} else if ((char)option == '2') {
				macAddr = wifiPeer.newBroadCastMacAddr();			
				int len = 1152;
				byte[] data = new byte[len];
				for(int i=0; i<len; i++)
					data[i] = (byte)('a' + i % 26);
				
				boolean result = wifiPeer.unicastRawData(macAddr, data);
				if (result) {
					System.out.println("unicastRawData[->" + macAddr + "] returns OK.");
				} else {
					System.out.println("unicastRawData[->" + macAddr + "] returns Failed.");
				}
			} else if ((char)option == '0' || option < 0) {
				break;
			}
		}
		
		
		
		
	}
	
	

}
