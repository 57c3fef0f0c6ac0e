// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.security.authentication.context;

public class DefaultSecureContext {
	public DefaultSecureContext() {}
	public static com.talbero.security.authentication.context.DefaultSecureContext create(Object inArg0) { return null; }
	public Object getSecuritySessionId() { return null; }
	public Object getUserContext() { return null; }
	public Object setAuthentication(Object inArg0) { return null; }
	public Object setUserContext(Object inArg0) { return null; }
}
