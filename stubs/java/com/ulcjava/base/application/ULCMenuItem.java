// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.ulcjava.base.application;

public class ULCMenuItem {
	public ULCMenuItem() {}
	public ULCMenuItem(Object inArg0) {}
	public Object addActionListener(Object inArg0) { return null; }
	public Object setName(Object inArg0) { return null; }
}
