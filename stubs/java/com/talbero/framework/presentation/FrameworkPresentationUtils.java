// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation;

public class FrameworkPresentationUtils {
	public FrameworkPresentationUtils() {}
	public static Object displayMessagesIfNeeded(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public static com.talbero.framework.presentation.ui.event.ICarinaUIEventManager getCarinaUIEventManager() { return null; }
	public static Object getEntityFieldValue(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static com.talbero.framework.util.ValueObject getEntityFieldValues(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public static Object getTranslation(Object inArg0) { return null; }
	public static com.talbero.framework.portal.UserContext getUserContext() { return null; }
	public static boolean isGrantedBySecurity(Object inArg0, Object inArg1) { return false; }
	public static Object setStatusBarMessage(Object inArg0) { return null; }
}
