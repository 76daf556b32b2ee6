/*
 * Converts between Java primitives and big-endian byte sequences so that packet classes can read
 * and write header fields inside a raw byte array. Each type has three forms: a reader that takes
 * a buffer and an offset, a writer into a caller's buffer at an offset, and a getBytesOf method
 * that returns a fresh array. None of them checks bounds.
 */
package csm.util.adhoc;

/*
 * Big-endian conversions between primitive values and byte arrays.
 */
public class UnsignedData {

	static public void main(String[] args) {
		int dt = 0x34567891;
		byte[] bytes = getBytesOfInt(dt);
		dt = bytes2int(bytes, 0);
	}
	
	public static int bytes2int(byte[] buffer, int offset) {
		// Masking with 0xFF stops sign extension. Without it, a byte of 0x91 would be added as
		// -111. A first byte of 0x80 or more gives a negative int; for example, four 0xFF bytes
		// read as -1.
		int ret = buffer[offset + 0] & 0xFF;
		ret = (ret << 8) + (buffer[offset + 1] & 0xFF);
		ret = (ret << 8) + (buffer[offset + 2] & 0xFF);
		ret = (ret << 8) + (buffer[offset + 3] & 0xFF);
		
		return ret;
	}
	
	public static byte[] getBytesOfInt(int dt) {
		byte[] buffer = new byte[4];
		
		buffer[3] = (byte) (dt & 0xFF);
		buffer[2] = (byte) ((dt >> 8) & 0xFF);
		buffer[1] = (byte) ((dt >>16) & 0xFF);
		buffer[0] = (byte) ((dt >>24));

		return buffer;
		
	}
	
	public static void int2bytes(int dt, byte[] buffer, int offset) {
		buffer[offset + 3] = (byte) (dt & 0xFF);
		buffer[offset + 2] = (byte) ((dt >> 8) & 0xFF);
		buffer[offset + 1] = (byte) ((dt >>16) & 0xFF);
		buffer[offset + 0] = (byte) ((dt >>24));		
	}


	public static short bytes2short(byte[] buffer, int offset) {
		short ret = buffer[offset + 0];
		ret = (short) (ret & 0xFF);
		// The shift runs in int and is cast back to short, so the bytes 0x01, 0x02 give 258.
		ret = (short) ((ret << 8) + (buffer[offset + 1] & 0xFF));
		
		return ret;
	}
	
	public static byte[] getBytesOfShort(short dt) {
		byte[] buffer = new byte[2];
		
		buffer[1] = (byte) (dt & 0xFF);
		buffer[0] = (byte) ((dt >> 8) & 0xFF);

		return buffer;
		
	}	
	
	public static void short2bytes(short dt, byte[] buffer, int offset) {
		buffer[offset + 1] = (byte) (dt & 0xFF);
		buffer[offset + 0] = (byte) ((dt >>8) & 0xFF);
	}	

	
	
	
	public static boolean bytes2bool(byte[] buffer, int offset) {
		// Only the exact value 1 reads as true; 0, 2 or any other byte reads as false.
		if (buffer[offset] == 1) return true;
		return false;
		
	}
	
	public static byte[] getBytesOfBool(boolean dt) {
		byte[] buffer = new byte[1];
		
		buffer[0] = 0;
		if (dt) buffer[0] = 1;
		return buffer;
	
	}
	
	public static void bool2bytes(boolean dt, byte[] buffer, int offset) {
		buffer[offset] = (byte) 0;
		if (dt) buffer[offset] = (byte) 1;
	}

	
	
}
