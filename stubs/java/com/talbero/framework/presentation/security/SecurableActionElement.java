// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.security;

public class SecurableActionElement {
	public SecurableActionElement() {}
	public static Object valueOf(Object inArg0, Object inArg1) { return null; }
}
