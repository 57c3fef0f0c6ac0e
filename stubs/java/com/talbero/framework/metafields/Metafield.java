// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.metafields;

public class Metafield {
	public Metafield() {}
	public Object getMetafieldId() { return null; }
}
