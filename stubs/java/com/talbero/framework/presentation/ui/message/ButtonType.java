// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.ui.message;

public class ButtonType {
	public static final com.talbero.framework.presentation.ui.message.ButtonType CANCEL = new ButtonType("CANCEL");
	public static final com.talbero.framework.presentation.ui.message.ButtonType NO = new ButtonType("NO");
	public static final com.talbero.framework.presentation.ui.message.ButtonType YES = new ButtonType("YES");
	public ButtonType() {}
	public ButtonType(String inKey) {  }
	public ButtonType(Object inArg0, Object inArg1) {}
}
