// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.util;

public class EventTestUtils {
	public EventTestUtils() {}
	public static Object em() { return null; }
	public static Object sm() { return null; }
}
