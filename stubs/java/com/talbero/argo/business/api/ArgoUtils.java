// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.api;

public class ArgoUtils {
	public ArgoUtils() {}
	public static Object carefulDelete(Object inArg0) { return null; }
	public static Object convertDateToLocalTime(Object inArg0) { return null; }
	public static Object getDynamicCreateAsSet(Object inArg0) { return null; }
	public static String getEnumDefaultLabel(Object inArg0) { return null; }
	public static java.util.List getFlexFieldChanges(Object inArg0, Object inArg1) { return null; }
	public static boolean isEmpty(Object inArg0) { return false; }
	public static boolean isNotEmpty(Object inArg0) { return false; }
	public static Object splitByLenth(Object inArg0, Object inArg1) { return null; }
	public static java.util.Date timeNow() { return null; }
	public static long timeNowMillis() { return 0L; }
}
