/*
 * An InputStream whose read always returns zero, never end of stream.
 */
package csm.util.structure;

import java.io.IOException;
import java.io.InputStream;

public class ExtByteArrayInputStream extends InputStream {

	@Override
	public int read() throws IOException {
		return 0;
	}

}
