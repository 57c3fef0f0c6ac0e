// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util.time;

public class TimeUtils {
	public TimeUtils() {}
	public static Object getCurrentTime() { return null; }
}
