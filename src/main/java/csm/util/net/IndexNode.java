/*
 * Locates one packet element inside a packet's data section by type number, offset and length, the
 * three ints that make up its 12-byte index entry. A node either wraps a live element or, when
 * read from a stream, holds the shared data buffer. In the second case it decodes its slice only
 * when parsePacketElement supplies an empty element of the right class, and until then
 * getPacketElement returns null.
 */
package csm.util.net;

import csm.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IndexNode extends AbstractPacketElement {
	private int typeNo = 0;
	private int offset = 0;
	private int length = 0;
	private PacketElement element = null;
	private byte[] buffer;

	public IndexNode(PacketElement element) {
		this.element = element;
		this.typeNo = element.getTypeNo();
		this.buffer = null;
	}

	/**
	 * Reads the 12-byte index entry from the stream; dataBuffer is the whole data section, shared
	 * with the other nodes of the same packet.
	 */
	public IndexNode(InputStream stream, byte[] dataBuffer) {
		DataInputStream dis = new DataInputStream(stream);
		readData(dis);
		buffer = dataBuffer;
	}

	@Override
	public void readData(DataInputStream data) {
		typeNo = readInt(data);
		offset = readInt(data);
		length = readInt(data);

	}

	@Override
	public void writeData(DataOutputStream stream) {
		writeInt(stream, typeNo);
		writeInt(stream, offset);
		writeInt(stream, length);
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getTypeNo() {
		return typeNo;
	}

	public void setTypeNo(int typeNo) {
		this.typeNo = typeNo;
	}

	public PacketElement getPacketElement() {
		if (buffer != null) {
			Log.error("can not read PacketElemen before parse it");
			return null;
		}
		return element;
	}

	public void setPacketElement(PacketElement element) {
		this.element = element;
		this.typeNo = element.getTypeNo();
		this.buffer = null;
	}

	public PacketElement parsePacketElement(PacketElement element) {
		if (this.element == null) {
			this.element = element;
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer,
					offset, length);
			DataInputStream dis = new DataInputStream(bais);
			this.element.readData(dis);
			// Dropping the buffer marks the node as parsed, so later calls return this same
			// element and getPacketElement starts returning it.
			buffer = null;
			return this.element;
		} else {
			return this.element;
		}
	}

	/**
	 * While unparsed, the raw slice at the current offset and length is copied as is; otherwise
	 * the element serializes itself.
	 */
	public void writePacketElement(DataOutputStream dos) {
		if (buffer != null) {
			try {
				dos.write(buffer, offset, length);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (element != null) {
			element.writeData(dos);
		} else {
			Log.error("IndexNode contains no PacketElement data!");
		}
	}
}
