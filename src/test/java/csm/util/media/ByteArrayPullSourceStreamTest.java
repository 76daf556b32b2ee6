/*
 * Checks that a ByteArrayPullSourceStream over four zero bytes reports the Java Media Framework's
 * WAVE type as its content type.
 */
package csm.util.media;

import static org.junit.Assert.assertEquals;

import javax.media.protocol.FileTypeDescriptor;

import org.junit.Test;

public class ByteArrayPullSourceStreamTest {

	@Test
	public void contentTypeIsTheFrameworksWave() {
		assertEquals(FileTypeDescriptor.WAVE, new ByteArrayPullSourceStream(new byte[4]).getContentDescriptor().getContentType());
	}
}
