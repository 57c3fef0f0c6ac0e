// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.ulcjava.base.application;

public class ULCBoxPane {
	public static final Object BOX_CENTER_TOP = "BOX_CENTER_TOP";
	public static final Object BOX_EXPAND_TOP = "BOX_EXPAND_TOP";
	public static final Object BOX_LEFT_TOP = "BOX_LEFT_TOP";
	public ULCBoxPane() {}
	public ULCBoxPane(Object inArg0, Object inArg1) {}
	public Object add(Object inArg0, Object inArg1) { return null; }
	public Object add(Object inArg0, Object inArg1, Object inArg2) { return null; }
}
