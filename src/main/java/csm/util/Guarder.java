package csm.util;

/**
 * 对象线程锁的封装
 * 
 */
public class Guarder {

	private boolean frozen = false;

	public Guarder(boolean isFrozen) {
		this.frozen = isFrozen;
	}

	public synchronized void enter() {
		try {
			// The loop guards against spurious wakeups. An interrupt ends the wait, and enter
			// returns even if still frozen, with the thread's interrupt status set again.
			while (frozen) { wait(); }
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	public synchronized void freeze() {
		frozen = true;
	}

	public synchronized void unfreeze() {
		frozen = false;
		notifyAll();
	}

}
