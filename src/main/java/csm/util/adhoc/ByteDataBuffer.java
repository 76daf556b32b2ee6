/*
 * Fixed-size byte array tagged with the sequential id the pool gave it.
 */
package csm.util.adhoc;

public class ByteDataBuffer {

	private byte[] data = null;
	
	public byte[] getBuffer(){
		return data;
	}
	private int bufferID;
	
	public ByteDataBuffer(int length, int bufferID) {
		this.data = new byte[length];
		this.bufferID = bufferID;
	}

	public int getBufferID() {
		return bufferID;
	}

}
