/*
 * Builds and parses a packet of typed elements, keyed by type number so a later element of the
 * same type replaces an earlier one. The wire layout is an int node count, an int data length, one
 * 12-byte index entry per node, then the data section. Parsed elements stay as raw bytes until
 * parseElementOf supplies their class. New elements are serialized only when getPacketData runs.
 */
package csm.util.net;

import csm.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class VNetPacket {
	private HashMap<Integer, IndexNode> indexNodes = new HashMap<Integer, IndexNode>();

	public boolean hasElement(int typeNo) {
		return indexNodes.containsKey(typeNo);
	}

	public void setElement(PacketElement pe) {
		IndexNode in = new IndexNode(pe);
		indexNodes.put(pe.getTypeNo(), in);
	}

	public PacketElement getElementOf(int typeNo) {
		IndexNode inode = indexNodes.get(typeNo);
		if (inode != null) {
			return inode.getPacketElement();
		}
		return null;
	}

	/**
	 * An instance is created reflectively just to learn its type number, so the class needs an
	 * accessible no-argument constructor; any failure is logged and gives null.
	 */
	public PacketElement parseElementOf(Class peClass) {
		try {
			PacketElement pe = (PacketElement) peClass.newInstance();
			IndexNode inode = indexNodes.get(pe.getTypeNo());
			if (inode == null) {
				return null;
			} else {
				return inode.parsePacketElement(pe);
			}
		} catch (Exception e) {
			Log.error("Bad PacketElement type:" + peClass);
			return null;
		}
	}

	public VNetPacket(InputStream data) {
		indexNodes.clear();
		CreateByStream(data);
	}

	public VNetPacket(byte[] buffer, int offset, int length) {
		indexNodes.clear();
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer, offset,
				length);
		CreateByStream(bais);
	}

	/**
	 * All index entries are copied out before the data section is read, because they come first on
	 * the wire; each node is then built from that copy and shares the one data buffer.
	 */
	protected void CreateByStream(InputStream stream) {

		DataInputStream dis = new DataInputStream(stream);
		try {
			int indexNodeNumber = dis.readInt();
			int packetLength = dis.readInt();
			if (packetLength < 0) {
				throw new IOException("Invalid packet length: " + packetLength);
			}

			ByteArrayOutputStream headStream = new ByteArrayOutputStream();
			byte[] nodeHead = new byte[12];
			for (int i = 0; i < indexNodeNumber; i++) {
				dis.readFully(nodeHead);
				headStream.write(nodeHead);
			}
			byte[] buffer = readPacketData(dis, packetLength);

			ByteArrayInputStream headIn = new ByteArrayInputStream(
					headStream.toByteArray());
			IndexNode inode;
			for (int i = 0; i < indexNodeNumber; i++) {
				inode = new IndexNode(headIn, buffer);
				indexNodes.put(inode.getTypeNo(), inode);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// a malformed packet keeps no elements
			indexNodes.clear();
		}
	}

	/**
	 * Reads in chunks of at most 8192 bytes so a large declared length is not allocated up front;
	 * a length of 0 returns an empty array.
	 */
	private byte[] readPacketData(InputStream in, int length)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(
				length, 8192));
		byte[] chunk = new byte[Math.min(length, 8192)];
		int remaining = length;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	public VNetPacket() {
	}

	/**
	 * The data section is written first so each node's offset and length are known before the
	 * index entries go out. Both loops walk the same unchanged map, so entries and data keep one
	 * order. Example: elements of 8 and 6 bytes get offsets 0 and 8, and the packet is 8 + 24 + 14
	 * = 46 bytes.
	 */
	public byte[] getPacketData() {
		ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
		DataOutputStream dataDos = new DataOutputStream(dataStream);
		int offset = 0;
		for (IndexNode inode : indexNodes.values()) {
			offset = dataStream.size();
			inode.setOffset(offset);
			inode.writePacketElement(dataDos);
			inode.setLength(dataStream.size() - offset);
		}
		byte[] data = dataStream.toByteArray();

		ByteArrayOutputStream packetStream = new ByteArrayOutputStream();
		DataOutputStream packetdos = new DataOutputStream(packetStream);
		try {
			packetdos.writeInt(indexNodes.size());
			packetdos.writeInt(data.length);
			for (IndexNode inode : indexNodes.values()) {
				inode.writeData(packetdos);
			}
			packetdos.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return packetStream.toByteArray();
	}
}
