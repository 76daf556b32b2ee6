/*
 * Binds Java to a platform-specific native Wi-Fi library. loadLibrary picks the library name from
 * the os.name property and loads it once, and the static native methods then act on an adaptor
 * chosen by its index. loadLibrary must have returned true before any native method is called, or
 * the JVM throws UnsatisfiedLinkError.
 */
package csm.util.adhoc.wifi;

public class WiFiWrapper {

	static private boolean libLoaded = false;
	
	static public boolean loadLibrary() {
        if (libLoaded) return true;

        String osName = System.getProperty("os.name");
        
        // Default for any other os.name value, as well as for Windows Vista.
        String libName = "wifi_vista";
        
        if (osName.equals("Windows CE")) {
        	libName = "wifi_armce";        	
        }
         	
        if (osName.equals("Windows XP")) {
        	libName = "wifi_win32";        	
        }

        if (osName.equals("Windows Vista")) {
        	libName = "wifi_vista";        	
        }
        
        System.out.println("load the lib[" + libName + "] for " + osName + "...");
		
		try { 
			System.loadLibrary(libName);
			// Set only after a successful load, so a failed load is tried again on the next call.
			libLoaded = true;
			return true;
		} catch(Exception e) {
			e.printStackTrace();
		} catch(UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
		return false;
		
	}	

	static public native int  getWifiState();
	static public native int  scanWiFiAdaptor();
	static public native boolean resetDevice(int deviceID);
	static public native boolean  sendRawData(int deviceID, byte[] dstMacAddr, byte[] data);

	/**
	 *
	 * srcMacBytes - read the source MAC address. 
	 * dstMacBytes - read the destination MAC address.
	 * 
	 */
	static public native int  readRawData(int deviceID, byte[] srcMacBytes, byte[] dstMacBytes, byte[] payLoad);

	static public native boolean openSnoop(int deviceID);

	static public native boolean closeSnoop(int deviceID);
	
	static public native void getMacAddress(int deviceID, byte[] macBytes);
	
	static public void print(String s) {
		System.out.println(s);
	}

}
