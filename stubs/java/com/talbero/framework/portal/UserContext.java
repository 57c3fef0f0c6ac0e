// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal;

public class UserContext {
	public UserContext() {}
	public Object getScopeCoordinate() { return null; }
	public static Object getThreadUserContext() { return null; }
	public Object getTimeZone() { return null; }
	public String getUserId() { return null; }
	public Object getUserLocale() { return null; }
	public Object setSecuritySessionId(Object inArg0) { return null; }
}
