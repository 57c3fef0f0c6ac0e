// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.security.authentication.context;

public interface ISecurityContextManager {
	public default Object setSecureContext(Object inArg0) { return null; }
}
