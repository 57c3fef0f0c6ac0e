// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.ui.message;

public class MessageDialog {
	public MessageDialog() {}
	public static Object showMessageDialog(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static Object showPopupBlockedDialog(Object inArg0, Object inArg1) { return null; }
}
