// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.ulcjava.base.application;

public class ULCMenu {
	public ULCMenu() {}
	public ULCMenu(Object inArg0) {}
	public Object add(Object inArg0) { return null; }
	public Object setName(Object inArg0) { return null; }
}
