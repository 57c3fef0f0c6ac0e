// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.security.authorization;

public class PrivilegeFactory {
	public PrivilegeFactory() {}
	public static com.talbero.security.authorization.IPrivilege valueOf(Object inArg0) { return null; }
}
