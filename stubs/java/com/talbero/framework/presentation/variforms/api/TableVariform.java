// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.variforms.api;

public class TableVariform {
	public TableVariform() {}
	public Object getMetafieldIdList(Object inArg0) { return null; }
}
