// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal;

public class AttributeUtils {
	public AttributeUtils() {}
	public static boolean getAttributeAsBooleanOrDefault(Object inArg0, Object inArg1) { return false; }
}
