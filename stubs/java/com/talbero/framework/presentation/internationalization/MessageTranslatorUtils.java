// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.internationalization;

public class MessageTranslatorUtils {
	public MessageTranslatorUtils() {}
	public static Object translateParameter(Object inArg0, Object inArg1) { return null; }
}
