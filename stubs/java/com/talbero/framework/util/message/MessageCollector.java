// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util.message;

public class MessageCollector {
	public MessageCollector() {}
	public Object appendMessage(Object inArg0) { return null; }
	public Object appendMessage(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public boolean containsMessage(Object inArg0) { return false; }
	public boolean containsMessageLevel(Object inArg0) { return false; }
	public Object getMessages() { return null; }
	public boolean hasError() { return false; }
	public Object registerExceptions(Object inArg0) { return null; }
	public Object throwIfError() { return null; }
}
