/*
 * Runs csm_work in a loop until csm_stop, waiting on a shared lock while csm_suspend is in force
 * and waking on csm_resume; the volatile flag carries the state between threads.
 */
package csm.util;

/**
 * 这个类是线程的基类，具有暂停，继续运行以及停止运行等各种控制方法.
 * */
public abstract class CSMThread extends Thread {
	private volatile int flag = 1;// 1 run 2 pause 3 stop
	private Object lock = new Object();

	public abstract void csm_work();

	public void run() {
		while (flag != 3) {// run
			try {
				// An exception is printed so one failed pass does not end the thread.
				csm_work();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Thread.yield();
			while (flag == 2) {// pause
				try {
					synchronized (lock) {
						if (flag == 2)
							lock.wait();
					}
				} catch (Exception e) {

				}
			}
		}
		// stop
	}

	public void csm_suspend() {
		flag = 2;
	}

	public void csm_resume() {
		flag = 1;
		try {
			synchronized (lock) {
				lock.notifyAll();
			}
		} catch (Exception e) {
		}
	}

	public void csm_stop() {
		flag = 3;
		synchronized (lock) {
			lock.notifyAll();
		}
	}
}
