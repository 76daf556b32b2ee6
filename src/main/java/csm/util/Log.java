/*
 * Static console logger: each level method prints only when the configured level is at least its
 * own, prefixed with thread id, level name and the calling class and method found from a stack
 * trace. Levels run from ERROR 1 to DEBUG 4 and default to ERROR, so by default only errors print.
 */
package csm.util;

public class Log {

	public static final int DEBUG = 4;
	public static final int INFO = 3;
	public static final int WARN = 2;
	public static final int ERROR = 1;

	/**
	 * Indexed by level minus one, so WARN (2) maps to "WARN".
	 */
	private static final String[] strLevel = { "ERROR", "WARN", "INFO", "DEBUG" };
	private static int level = ERROR; // defaul value
	private static String callerClassName = "unknown";
    public static String callerMethodName = "unknown()";
	private static void internalPrintln(String s) {
		System.out.println(s);
	}
	
	public static void exit(){
		
	}
	public static void say(String s) {
		internalPrintln(s);
	}
	
	public static void say(Object o) {
		internalPrintln(o.toString());
	}

	public static synchronized void error(String s) {
		if (Log.level >= Log.ERROR) {
			// Fills the shared static caller fields that the next line reads; the methods that
			// read them are synchronized on the class.
			Log.getCaller();
			internalPrintln(Thread.currentThread().getId() + "ERROR[" + callerClassName
					+ "." + callerMethodName + "()" + "]: " + s);
		}
	}

	public static synchronized void warn(String s) {
		if (Log.level >= Log.WARN) {
			Log.getCaller();
			internalPrintln(Thread.currentThread().getId() + "WARN[" + callerClassName
					+ "." + callerMethodName + "()" + "]: " + s);
		}
	}

	public static synchronized void info(String s) {
		if (Log.level >= Log.INFO) {
			Log.getCaller();
			internalPrintln(Thread.currentThread().getId() + "INFO[" + callerClassName
					+ "." + callerMethodName + "()" + "]: " + s);
		}
	}

	public static synchronized void debug(String s) {
		if (Log.level >= Log.DEBUG) {
			Log.getCaller();
			internalPrintln(Thread.currentThread().getId() + "DEBUG[" + callerClassName
					+ "." + callerMethodName + "()" + "]: " + s);
		}
	}

	public static int setLevel(int newLevel) {
		int oldVaule = Log.level;
		// Out-of-range values such as 0 or 5 leave the level unchanged; the previous level is
		// returned either way.
		if (newLevel >= ERROR && newLevel <= DEBUG) {
			Log.level = newLevel;
			internalPrintln("INFO[Log.setLevel()]: set Log's display info as "
					+ Log.strLevel[newLevel - 1]);
		} else {
			internalPrintln("WARN[Log.setLevel()]: bad Log display level(1~4) as "
					+ newLevel);
		}
		return oldVaule;
	}

	/**
	 * Walks the stack, skipping frames up to the first Log frame, then takes the first frame after
	 * the run of Log frames as the caller. If no such frame exists, the fields keep their earlier
	 * values.
	 */
	private static void getCaller() {
		final String fullClassName = Log.class.getName();
		final StackTraceElement[] stack = (new Throwable()).getStackTrace();

		int ix = 0;
		while (ix < stack.length) {
			final StackTraceElement frame = stack[ix];
			final String cname = frame.getClassName();
			if (cname.equals(fullClassName)) {
				break;
			}
			ix++;
		}

		while (ix < stack.length) {
			final StackTraceElement frame = stack[ix];
			final String cname = frame.getClassName();
			if (!cname.equals(fullClassName)) {
				if (cname != null)
					Log.callerClassName = cname;
				final String mname = frame.getMethodName();
				if (mname != null)
					Log.callerMethodName = mname;
				break;
			}
			ix++;
		}
	}
}
