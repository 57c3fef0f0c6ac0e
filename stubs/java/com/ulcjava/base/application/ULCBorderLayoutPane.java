// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.ulcjava.base.application;

public class ULCBorderLayoutPane {
	public static final Object NORTH = "NORTH";
	public ULCBorderLayoutPane() {}
	public Object add(Object inArg0, Object inArg1) { return null; }
}
