// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.extension;

public class ULCDropDownButton {
	public ULCDropDownButton() {}
	public Object getDropDownMenu() { return null; }
}
