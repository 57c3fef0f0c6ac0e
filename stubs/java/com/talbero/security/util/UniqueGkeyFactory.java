// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.security.util;

public class UniqueGkeyFactory {
	public UniqueGkeyFactory() {}
	public static Object generate() { return null; }
}
