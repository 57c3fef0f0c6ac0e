// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util.message;

public class MessageCollectorUtils {
	public MessageCollectorUtils() {}
	public static Object appendExceptionChain(Object inArg0) { return null; }
	public static Object expandMessage(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static Object getMessageCollector() { return null; }
}
