// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util.time;

public class CodeTimer {
	public CodeTimer() {}
	public CodeTimer(Object inArg0, Object inArg1) {}
	public Object report(Object inArg0) { return null; }
}
