// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.view;

public class ViewHelper {
	public ViewHelper() {}
	public static Object displayMessagesIfNeeded(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public static com.talbero.framework.presentation.variforms.api.TableVariform findTable(Object inArg0) { return null; }
	public static Object getEntityFieldValue(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static com.talbero.framework.util.ValueObject getEntityFieldValues(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public static Object getTranslation(Object inArg0) { return null; }
	public static Object getTranslation(Object inArg0, Object inArg1) { return null; }
	public static Object setParentWindow(Object inArg0, Object inArg1) { return null; }
}
