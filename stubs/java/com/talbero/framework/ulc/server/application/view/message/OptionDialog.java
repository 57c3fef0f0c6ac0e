// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.view.message;

public class OptionDialog {
	public OptionDialog() {}
	public static Object showQuestion(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
}
