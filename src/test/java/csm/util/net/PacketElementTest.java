/*
 * Writes a PESourceInfo through a DataOutputStream and reads it back through a stream whose bulk
 * read returns at most one byte per call. readData must therefore keep reading until the source id
 * string is complete, rather than assume that one read fills the buffer. Both the id and the
 * command number must come back unchanged.
 */
package csm.util.net;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;

import org.junit.Test;

/**
 * Packet elements read back what they wrote.
 */
public class PacketElementTest {

	@Test
	public void stringReadFromAStreamThatDeliversOneByteAtATime() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new PESourceInfo("source-did", 2).writeData(new DataOutputStream(out));
		DataInputStream in = new DataInputStream(new FilterInputStream(new ByteArrayInputStream(out.toByteArray())) {
			public int read(byte[] b, int off, int len) throws java.io.IOException {
				// Caps each bulk read at one byte; the single-byte read() is left as it is.
				return super.read(b, off, Math.min(len, 1));
			}
		});
		PESourceInfo read = new PESourceInfo();
		read.readData(in);
		assertEquals("source-did", read.getSourceDID());
		assertEquals(2, read.getCommandNo());
	}
}
