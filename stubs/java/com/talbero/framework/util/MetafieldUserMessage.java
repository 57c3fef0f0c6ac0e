// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util;

public class MetafieldUserMessage {
	public MetafieldUserMessage() {}
	public Object getMetafieldId() { return null; }
}
