/*
 * Byte sink that discards everything written, so serialization runs only for its side effects.
 */
package csm.util.nrmi;

import java.io.IOException;
import java.io.OutputStream;

public class FakeOutputStream extends OutputStream {

  public FakeOutputStream() throws IOException {
  }

  @Override
  public void write(int b) throws IOException {
    // Output is discarded
  }
}
