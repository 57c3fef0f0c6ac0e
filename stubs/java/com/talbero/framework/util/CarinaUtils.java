// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util;

public class CarinaUtils {
	public CarinaUtils() {}
	public static Object unwrap(Object inArg0) { return null; }
}
