// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.variforms;

public class Form {
	public Form() {}
	public com.talbero.framework.metafields.MetafieldIdList getMetafieldIdList(Object inArg0) { return null; }
}
