// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.ulcjava.base.application.util;

public class ULCIcon {
	public ULCIcon() {}
	public ULCIcon(Object inArg0) {}
	public Object getIconData() { return null; }
}
