// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util.unit;

public class UnitUtils {
	public UnitUtils() {}
	public static Object convertTo(Object inArg0, Object inArg1, Object inArg2) { return null; }
}
