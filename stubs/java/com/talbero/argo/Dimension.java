// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class Dimension {
	public Dimension() {}
	public Object setBack(Object inArg0) { return null; }
	public Object setFront(Object inArg0) { return null; }
	public Object setLeft(Object inArg0) { return null; }
	public Object setRight(Object inArg0) { return null; }
	public Object setTop(Object inArg0) { return null; }
}
