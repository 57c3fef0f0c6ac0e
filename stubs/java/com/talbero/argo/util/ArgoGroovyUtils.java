// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.util;

public class ArgoGroovyUtils {
	public ArgoGroovyUtils() {}
	public static String getGroovyScript(Object inArg0) { return null; }
}
