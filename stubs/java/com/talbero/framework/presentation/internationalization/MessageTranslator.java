// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.internationalization;

public class MessageTranslator {
	public MessageTranslator() {}
	public String getMessage(Object inArg0) { return null; }
	public String getMessage(Object inArg0, Object inArg1) { return null; }
}
