/*
 * Pools fixed-length ByteDataBuffers, creating them lazily up to a cap and recycling returned
 * ones.
 */
package csm.util.adhoc;

import java.util.LinkedList;
import java.util.List;

public class BufferManager {

	private int maxNumber = 0;
	private int bufferLen = 1024;
	private int bufferNumber = 0;

	private List<ByteDataBuffer> freeBuffers = new LinkedList<ByteDataBuffer>();

	public ByteDataBuffer borrowBuffer() {
		// Grows in batches of at most eight: with maxNumber 4096 and 4090 already made, only six
		// more are created, with ids 4090 to 4095.
		if (freeBuffers.size() == 0 && bufferNumber < maxNumber) {
			int num = 0;
			if (maxNumber - bufferNumber > 8) {
				num = 8;
			} else {
				num = maxNumber - bufferNumber;
			}

			for (int i = 0; i < num; i++) {
				ByteDataBuffer bdb = new ByteDataBuffer(bufferLen, bufferNumber
						+ i);
				freeBuffers.add(bdb);
			}
			bufferNumber += num;
		}

		if (freeBuffers.size() > 0) {
			ByteDataBuffer bdb = freeBuffers.remove(0);
			return bdb;
		}

		// Null once the cap is reached and every buffer is out, so callers must handle it.
		return null;
	}

	public void returnBuffer(ByteDataBuffer[] buffers) {
		for (ByteDataBuffer bdb : buffers) {
			// a partial packet has no buffer for the fragments it missed
			if (bdb != null)
				freeBuffers.add(bdb);
		}
	}

	public void returnBuffer(ByteDataBuffer buffer) {
		freeBuffers.add(buffer);
	}

	public BufferManager(int maxNumber, int bufferLen) {
		this.maxNumber = maxNumber;
		this.bufferLen = bufferLen;
	}
}
