// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.security.authentication.system;

public class SystemUserAuthentication {
	public SystemUserAuthentication() {}
	public static Object getInstance() { return null; }
}
