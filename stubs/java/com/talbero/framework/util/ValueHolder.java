// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util;

public class ValueHolder {
	public ValueHolder() {}
	public Object getFieldValue(Object inArg0) { return null; }
}
