/*
 * Gives packet elements one shared wire encoding for readData and writeData, built on
 * DataInputStream and DataOutputStream big-endian primitives. Strings carry a signed 16-bit
 * length, while arrays and lists carry a 32-bit count, and -1 in either marks null. Every helper
 * catches IOException, prints it and returns a fallback (null, false or -1). Callers therefore
 * keep going on a truncated stream and cannot tell a failure from a real null or -1.
 */
package csm.util.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractPacketElement implements PacketElement {

	public void printInfo() {
	}

	/**
	 * Any negative length other than -1 is turned into an IOException, so a corrupt length yields
	 * null just like a null marker does.
	 */
	protected String readString(DataInputStream ois) {
		try {
			short strLength = ois.readShort();
			if (strLength == -1) {
				return null;
			}
			if (strLength < 0) {
				throw new IOException("Invalid string length: " + strLength);
			}
			byte[] buffer = new byte[strLength];
			ois.readFully(buffer);
			return new String(buffer, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The length written is the UTF-8 byte count, not the character count: "é" is one char but two
	 * bytes, so 2 is written before the bytes.
	 */
	protected void writeString(DataOutputStream oos, String str) {
		try {
			if (str != null) {
				byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
				oos.writeShort((short) bytes.length);
				oos.write(bytes);
			} else {
				oos.writeShort(-1);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a 0 byte reads as true, matching writeBool, which writes true as 0 and false as 1; the
	 * two methods must change together.
	 */
	protected boolean readBool(DataInputStream ois) {
		try {
			byte[] b = new byte[1];
			ois.read(b);
			if (b[0] == 0) {
				return true;
			}
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	protected void writeBool(DataOutputStream oos, boolean bool) {
		try {
			byte[] b = new byte[1];
			b[0] = bool ? (byte) 0 : (byte) 1;
			oos.write(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected byte[] readByteArray(DataInputStream ois) {
		try {
			int byteArrayLength = ois.readInt();
			if (byteArrayLength == -1) {
				return null;
			}
			if (byteArrayLength < 0) {
				throw new IOException("Invalid array length: "
						+ byteArrayLength);
			}
			// Buffers are capped at 8192 so a large declared length does not allocate its whole
			// size before the bytes arrive; a stream that ends early throws EOFException, which
			// ends in null.
			ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(
					byteArrayLength, 8192));
			byte[] chunk = new byte[Math.min(byteArrayLength, 8192)];
			int remaining = byteArrayLength;
			while (remaining > 0) {
				int n = ois.read(chunk, 0, Math.min(remaining, chunk.length));
				if (n < 0) {
					throw new EOFException();
				}
				out.write(chunk, 0, n);
				remaining -= n;
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void writeByteArray(DataOutputStream oos, byte[] data) {
		try {
			if (data != null) {
				int length = data.length;
				oos.writeInt(length);
				oos.write(data, 0, data.length);
			} else {
				oos.writeInt(-1);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected int[] readIntArray(DataInputStream ois) {
		try {
			int intArrayLength = ois.readInt();
			if (intArrayLength != -1) {
				if (intArrayLength < 0) {
					throw new IOException("Invalid array length: "
							+ intArrayLength);
				}
				// Starts with at most 1024 slots and doubles as needed, capped at the declared
				// length; for 3000 the array grows 1024, 2048, 3000, so the result is exactly the
				// declared size.
				int buffer[] = new int[Math.min(intArrayLength, 1024)];
				for (int i = 0; i < intArrayLength; i++) {
					if (i == buffer.length) {
						buffer = Arrays.copyOf(buffer, (int) Math.min(
								intArrayLength, 2L * buffer.length));
					}
					buffer[i] = ois.readInt();
				}
				return buffer;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void writeIntArray(DataOutputStream oos, int[] data) {
		try {
			if (data != null) {
				int length = data.length;
				oos.writeInt(length);
				for (int i = 0; i < length; i++) {
					oos.writeInt(data[i]);
				}
			} else {
				oos.writeInt(-1);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected byte readByte(DataInputStream ois) {
		try {
			return ois.readByte();
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	protected void writeByte(DataOutputStream oos, byte data) {
		try {
			oos.writeByte(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected int readInt(DataInputStream ois) {
		try {
			return ois.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	protected void writeInt(DataOutputStream oos, int data) {
		try {
			oos.writeInt(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The count follows the same -1 and negative rules as readIntArray; each entry goes through
	 * readString, so individual entries may come back null.
	 */
	protected List<String> readStringList(DataInputStream ois) {
		try {
			int intArrayLength = ois.readInt();
			if (intArrayLength != -1) {
				if (intArrayLength < 0) {
					throw new IOException("Invalid list length: "
							+ intArrayLength);
				}
				List<String> buffer = new ArrayList<String>(Math.min(
						intArrayLength, 16));
				for (int i = 0; i < intArrayLength; i++) {
					buffer.add(readString(ois));
				}
				return buffer;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void writeStringList(DataOutputStream oos, List<String> data) {
		try {
			if (data != null) {
				int length = data.size();
				oos.writeInt(length);
				for (String s : data) {
					writeString(oos, s);
				}
			} else {
				oos.writeInt(-1);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
