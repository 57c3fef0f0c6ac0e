// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.mobile.configuration;

public class N4MobileUtil {
	public N4MobileUtil() {}
	public static Long convertLovIdToLovGkey(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static com.talbero.framework.portal.FieldChange getFieldChangeFromVarifom(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static com.talbero.framework.portal.FieldChanges getFieldChangesFromVarifom(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static Object getNewValueFromVarifom(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static Object getQueryResult(Object inArg0, Object inArg1) { return null; }
}
