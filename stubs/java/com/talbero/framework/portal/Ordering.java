// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal;

public class Ordering {
	public Ordering() {}
	public Ordering(Object inArg0) {}
	public static Object asc(Object inArg0) { return null; }
	public static Object desc(Object inArg0) { return null; }
}
