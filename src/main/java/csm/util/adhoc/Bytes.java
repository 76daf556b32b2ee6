/*
 * Wraps a byte array as a value whose equality and hash follow its contents, which lets it be
 * compared, for instance as a packet magic marker. The copy and merge helpers replace the array
 * with fresh copies of whole arrays or slices.
 */
package csm.util.adhoc;

import java.util.Arrays;

public class Bytes {

	private byte[] data = null;

	@Override
	public boolean equals(Object o) {

		if (o == null || !(o instanceof Bytes)) {
			return false;
		}
		Bytes bo = (Bytes) o;
		// Length -1 stands for null data, so a null-backed and an empty instance differ, and the
		// loop never reads a null array.
		if (getLength() != bo.getLength()) {
			return false;
		}
		byte[] bodata = bo.getData();
		for (int i = 0; i < getLength(); i++) {
			if (data[i] != bodata[i]) {
				return false;
			}
		}
		
		return true;
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode gives 0 for null data, consistent with equals.
		return Arrays.hashCode(data);
	}

	@Override
	public String toString() {
		if (data == null) {
			return null;
		}
		// Decodes with the platform default charset.
		return new String(data);
	}

	public byte[] getData() {
		return data;
	}

	public int getLength() {
		if (data == null) {
			return -1;
		}
		return data.length;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	/**
	 * Null input leaves the current array untouched.
	 */
	public void copyData(byte[] data) {
		if(data==null){
			return;
		}
		this.data = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			this.data[i] = data[i];
		}
	}
	public void copyData(byte[] data, int offset, int len) {
		if(data==null){
			return;
		}
		// Copies data[offset] up to data[offset+len-1]; offset 2 and len 4 take bytes 2 to 5.
		this.data = new byte[len];
		for (int i = 0; i < len; i++) {
			this.data[i] = data[offset+i];
		}
	}

	/**
	 * Concatenates into a new array; if one input is null, the result is a copy of the other.
	 */
	public void mergeData(byte[] data1,
			byte[] data2) {

		if (data1 == null) {
			data = new byte[data2.length];
			for (int j = 0; j < data2.length; j++) {
				data[j] = data2[j];
			}
			return;
		}

		if (data2 == null) {
			data = new byte[data1.length];
			for (int j = 0; j < data1.length; j++) {
				data[j] = data1[j];
			}
			return;
		}

		data = new byte[data1.length + data2.length];
	
		
		int i = 0;
		for (i = 0; i < data1.length; i++) {
			data[i] = data1[i];
		}

		for (int j = 0; j < data2.length; j++) {
			data[i + j] = data2[j];
		}

		return;
	}
	/**
	 * Same as the whole-array merge, but each input contributes only its offset and len slice.
	 */
	public void mergeData(byte[] data1, int offset1, int len1,
			byte[] data2, int offset2, int len2) {

		if (data1 == null) {
			data = new byte[len2];
			for (int j = 0; j < len2; j++) {
				data[j] = data2[offset2+j];
			}
			return;
		}

		if (data2 == null) {
			data = new byte[len1];
			for (int j = 0; j < len1; j++) {
				data[j] = data1[offset1+j];
			}
			return;
		}

		data = new byte[len1 + len2];
	
		
		int i = 0;
		for (i = 0; i < len1; i++) {
			data[i] = data1[offset1+i];
		}

		for (int j = 0; j < len2; j++) {
			data[i + j] = data2[offset2+j];
		}

		return;
	}
	/**
	 * Writes the whole wrapped array into the target at offset; the target needs getLength bytes
	 * of room from there.
	 */
	public void writeData(byte[] data, int offset) {
		for (int i = 0; i < this.data.length; i++) {
			data[offset + i] = this.data[i];
		}
	}
	
	public Bytes() {
		super();
	}
	
	/**
	 * Copies length bytes starting at offset from buffer.
	 */
	public Bytes(byte[] buffer, int offset, int length) {
		data = new byte[length];
		for (int i = 0; i < length; i++) {
			data[i] = buffer[offset + i];
		}
	}
}
