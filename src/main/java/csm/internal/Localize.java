/*
 * Holds one process-wide RootService in a static field. It is null until setRootService is called,
 * and each call replaces the previous value.
 */
package csm.internal;

import csm.meta.RootService;

/**
 * This class holds the <code>RootService</code> for local service proxies.
 */
public final class Localize {
	private static RootService rootService;

	public static RootService getRootService() {
		return rootService;
	}

	public static void setRootService(RootService rs) {
		rootService = rs;
	}
}
