// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal.query;

public class OuterQueryMetafieldId {
	public OuterQueryMetafieldId() {}
	public static Object valueOf(Object inArg0) { return null; }
}
