// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util.internationalization;

public class PropertyKey {
	public PropertyKey() {}
	public Object getKey() { return null; }
}
