// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.view;

public class IconFactory {
	public IconFactory() {}
	public static com.ulcjava.base.application.util.ULCIcon getIcon(Object inArg0) { return null; }
}
