/*
 * Collects SRResultForms for one synchronous call into a single merged form, which a waiting
 * caller reads once enough results have arrived or time runs out.
 */
package csm.internal;

import csm.util.Log;

/**
 * The result listener for user's synchronous service method calls:<br>
 * Result forms are added to the listener as they arrive and merged into one;
 * the caller polls in <code>waitResult</code> until enough results have
 * arrived or the timeout has passed, then retrieves the merged result form.
 */
public class ResultListener {

	public static final int TIME_INSTANT = -1, NUM_ANY = -1, NUM_ONE = 1;

	private volatile SRResultForm resultForm;

	private volatile int semaphore;

	public SRResultForm waitResult(int timeout,
			int minNum) {
		Log.debug("wait for result in:" + timeout);
		// Polls every 100 ms. A timeout of 250 sleeps three times, going 250, 150, 50 and then
		// -50. TIME_INSTANT or NUM_ANY skips the loop, and the form returned may be null if
		// nothing arrived. An interrupt ends the wait with what has arrived.
		while (semaphore < minNum && timeout > 0) {
			try {
				Thread.sleep(100);
				timeout -= 100;
			} catch (Exception e) {
				Log.info("interrupted...");
				Thread.currentThread().interrupt();
				break;
			}
		}
		return resultForm;
	}

	public synchronized void addResult(SRResultForm resultForm) {
		// The first form becomes the accumulator, and later forms are merged into it. Each form,
		// including one with a missing map array, increments the count that waitResult checks.
		if (this.resultForm != null) {
			this.resultForm.merge(resultForm);
		} else {
			this.resultForm = resultForm;
		}
		if (resultForm.getParamObj().getMapArray() == null) {
			Log.error("resultForm.getParamObj().getMapArray()==null");
		}
		semaphore++;
	}
}
