// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.ui;

public class CarinaButton {
	public CarinaButton() {}
	public Object addListener(Object inArg0) { return null; }
	public Object setEnabled(Object inArg0) { return null; }
	public Object setIconId(Object inArg0) { return null; }
	public Object setLabelPropertyKey(Object inArg0) { return null; }
}
