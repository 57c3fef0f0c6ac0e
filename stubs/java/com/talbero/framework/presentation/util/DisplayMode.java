// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.util;

public class DisplayMode {
	public static final com.talbero.framework.presentation.util.DisplayMode VIEW_ONLY = new DisplayMode("VIEW_ONLY");
	public DisplayMode() {}
	public DisplayMode(String inKey) {  }
}
