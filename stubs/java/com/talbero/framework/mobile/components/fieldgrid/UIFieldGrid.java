// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.mobile.components.fieldgrid;

public class UIFieldGrid {
	public UIFieldGrid() {}
	public Object getVariformId() { return null; }
}
