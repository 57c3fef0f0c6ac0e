// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal;

public class KeyValuePair {
	public KeyValuePair() {}
	public KeyValuePair(Object inArg0, Object inArg1) {}
}
