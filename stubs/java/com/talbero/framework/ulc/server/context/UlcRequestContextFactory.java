// Stand-in for the host platform: gives the current ULC request context.
package com.talbero.framework.ulc.server.context;

public class UlcRequestContextFactory {
	private UlcRequestContextFactory() {}

	/** The context follows the thread's user context (set by the host for each request). */
	public static UlcRequestContext currentUlcRequestContext() { return CONTEXT; }

	private static final UlcRequestContext CONTEXT = new UlcRequestContext();
}
