// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util;

public class LogUtils {
	public LogUtils() {}
	public static Object forceLogAtInfo(Object inArg0, Object inArg1) { return null; }
	public static Object pushLogLevel(Object inArg0, Object inArg1) { return null; }
	public static Object setFrameworkLogLevel(Object inArg0) { return null; }
	public static Object setLogLevel(Object inArg0, Object inArg1) { return null; }
}
