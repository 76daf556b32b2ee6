/*
 * Checks that a CSMThread paused with csm_suspend still ends after csm_stop. Also checks that
 * ClassReflect.getMethod maps a boxed Integer argument to f(int) and still finds some f for a null
 * argument type.
 */
package csm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The worker thread's pause and stop, and the method lookup by argument types.
 */
public class CSMThreadAndReflectTest {

	/**
	 * Four one-argument overloads; only f(int) can take an Integer, and only after unboxing.
	 */
	public static class Overloads {
		public void f(String s) {
		}

		public void f(StringBuilder s) {
		}

		public void f(int i) {
		}

		public void f(Thread t) {
		}
	}

	@Test
	public void pausedThreadEndsWhenStopped() throws Exception {
		CSMThread t = new CSMThread() {
			public void csm_work() {
			}
		};
		t.start();
		// The thread is paused and then stopped while paused; it must be dead within two seconds
		// of the stop.
		t.csm_suspend();
		Thread.sleep(200);
		t.csm_stop();
		t.join(2000);
		assertFalse(t.isAlive());
	}

	@Test
	public void boxedArgumentFindsItsPrimitiveOverload() {
		Method m = ClassReflect.getMethod(Overloads.class, "f", new Class[] { Integer.class });
		assertEquals(int.class, m.getParameterTypes()[0]);
		// A null argument type must still match an f; which overload is returned is not checked.
		m = ClassReflect.getMethod(Overloads.class, "f", new Class[] { null });
		assertEquals("f", m.getName());
	}
}
