// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal.context;

public class UserContextUtils {
	public UserContextUtils() {}
	public static Object getSystemUserContext() { return null; }
}
