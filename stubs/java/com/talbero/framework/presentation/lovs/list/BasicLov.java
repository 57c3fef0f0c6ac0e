// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.lovs.list;

public class BasicLov {
	public BasicLov() {}
	public Object setStyle(Object inArg0) { return null; }
}
