// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util.internationalization;

public class UserMessage {
	public UserMessage() {}
	public Object getMessageKey() { return null; }
	public Object getParms() { return null; }
	public Object getSeverity() { return null; }
}
