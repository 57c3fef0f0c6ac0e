// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.ulcjava.base.application;

public class ULCHtmlPane {
	public ULCHtmlPane() {}
	public Object setOpaque(Object inArg0) { return null; }
	public Object setPreferredSize(Object inArg0) { return null; }
}
