// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.ulcjava.base.application.util;

public class Dimension {
	public Dimension() {}
	public Dimension(Object inArg0, Object inArg1) {}
}
