// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util.internationalization;

public class PropertyKeyImpl {
	public PropertyKeyImpl() {}
	public Object getKey() { return null; }
}
