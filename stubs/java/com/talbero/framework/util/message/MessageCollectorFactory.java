// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util.message;

public class MessageCollectorFactory {
	public MessageCollectorFactory() {}
	public static com.talbero.framework.util.message.MessageCollector createMessageCollector() { return null; }
}
