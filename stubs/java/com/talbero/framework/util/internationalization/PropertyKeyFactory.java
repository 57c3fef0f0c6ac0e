// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util.internationalization;

public class PropertyKeyFactory {
	public PropertyKeyFactory() {}
	public static com.talbero.framework.util.internationalization.PropertyKey keyWithFormat(Object inArg0, Object inArg1) { return null; }
	public static Object valueOf(Object inArg0) { return null; }
}
