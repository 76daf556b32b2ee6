/*
 * Six-byte MAC address for the Wi-Fi layer that can be copied to and from byte buffers and prints
 * as six hyphen-separated uppercase hex pairs.
 */
package csm.util.adhoc.wifi;

import csm.util.adhoc.MacAddress;

public class WifiMac implements MacAddress {

	/**
	 * Held by reference: the array constructor and getBytes share this array with callers, so
	 * changing it changes the address.
	 */
	private byte[] data = null;
	
	public byte[] getBytes() {
		return data;
	}

	public void readAddress(byte[] buffer, int offset) {
		if (data == null) data = new byte[6];
		for(int i=0; i<6; i++) {
			data[i] = buffer[i+offset];
		}
	}

	
	public void writeAddress(byte[] buffer, int offset) {
		if (data == null) data = new byte[6];
		for(int i=0; i<6; i++) {
			buffer[i+offset] = data[i];
		}		
	}
	
	
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof WifiMac)) {
			return false;
		}
		WifiMac bo = (WifiMac)o;
		byte[] bodata = bo.getBytes();
		for(int i=0; i<6; i++) {
			if (data[i] != bodata[i]) 
				return false;
		}
		
		return true;
	}

	@Override
	public String toString() {
		
		if (data == null) return null;
		
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<6; i++) {
			int b = data[i];
			int bh = (b & 0xF0)>>4;
			char ch = (bh < 10)?((char)( '0' + bh)):((char)( 'A' + bh - 10));
			int bl = (b & 0xF);
			char cl = (bl < 10)?((char)( '0' + bl)):((char)( 'A' + bl - 10));
			sb.append(ch);
			sb.append(cl);
			sb.append('-');
		}
		// Six groups of "XX-" make 18 characters; index 17 is the trailing hyphen, leaving text
		// such as "0A-FF-00-12-34-56".
		sb.deleteCharAt(17);
		return sb.toString();
	}

	public WifiMac(byte[] mac) {
		data = mac;
	}
	
	public WifiMac() {
		data = new byte[6];
	}
	

}
