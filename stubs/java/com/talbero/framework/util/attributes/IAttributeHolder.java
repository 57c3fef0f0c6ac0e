// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util.attributes;

public interface IAttributeHolder {
	public default Object getAttribute(Object inArg0) { return null; }
}
