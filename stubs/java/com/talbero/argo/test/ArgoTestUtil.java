// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.test;

public class ArgoTestUtil {
	public ArgoTestUtil() {}
	public static String getUniqueId(Object inArg0) { return null; }
	public static String getUniqueId(Object inArg0, Object inArg1) { return null; }
}
