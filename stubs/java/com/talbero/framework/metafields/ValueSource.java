// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.metafields;

public class ValueSource {
	public ValueSource() {}
	public Object getFieldValue(Object inArg0) { return null; }
}
