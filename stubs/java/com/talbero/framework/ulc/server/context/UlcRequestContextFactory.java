// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.context;

public class UlcRequestContextFactory {
	public UlcRequestContextFactory() {}
	public static com.talbero.framework.ulc.server.context.UlcRequestContext currentUlcRequestContext() { return null; }
}
