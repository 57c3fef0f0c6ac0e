// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.metafields;

public class MetafieldPresentationUtils {
	public MetafieldPresentationUtils() {}
	public static Object translateMessage(Object inArg0, Object inArg1) { return null; }
}
