// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.ui.message;

public class ButtonTypes {
	public static final Object YES_NO = "YES_NO";
	public ButtonTypes() {}
	public ButtonTypes(Object inArg0, Object inArg1) {}
}
