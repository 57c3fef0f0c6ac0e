// Stand-in for the host platform: makes message collectors.
package com.talbero.framework.util.message;

public class MessageCollectorFactory {
	private MessageCollectorFactory() {}

	public static MessageCollector createMessageCollector() {
		return new MessageCollectorImpl();
	}
}
