// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util.message;

public class MessageLevel {
	public static final com.talbero.framework.util.message.MessageLevel INFO = new MessageLevel("INFO");
	public static final com.talbero.framework.util.message.MessageLevel SEVERE = new MessageLevel("SEVERE");
	public static final com.talbero.framework.util.message.MessageLevel WARNING = new MessageLevel("WARNING");
	public MessageLevel() {}
	public MessageLevel(String inKey) {  }
}
