/*
 * Exposes an in-memory byte array as a Java Media Framework pull source labelled as WAVE content,
 * so media code can read audio from memory. Reads go straight to a ByteArrayInputStream, so they
 * never block. The reported content length is the full array length no matter how much has already
 * been read, and it stays 0 when the buffer is null.
 */
package csm.util.media;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.FileTypeDescriptor;
import javax.media.protocol.PullSourceStream;

public class ByteArrayPullSourceStream implements PullSourceStream {

	private ByteArrayInputStream bais;
	private int bufferLen;

	public ByteArrayPullSourceStream(byte[] buffer) {
		if (buffer != null) {
			bais = new ByteArrayInputStream(buffer);
			bufferLen = buffer.length;
		}
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		return bais.read(buffer, offset, length);
	}

	@Override
	public boolean willReadBlock() {
		return false;
	}

	@Override
	public boolean endOfStream() {
		if (bais.available() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public ContentDescriptor getContentDescriptor() {
		return new ContentDescriptor(FileTypeDescriptor.WAVE);
	}

	@Override
	public long getContentLength() {
		return bufferLen;
	}

	@Override
	public Object getControl(String controlType) {
		return null;
	}

	@Override
	public Object[] getControls() {
		return null;
	}

}
