// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util;

public class BizFailure {
	public BizFailure() {}
	public BizFailure(Object inArg0, Object inArg1, Object inArg2) {}
	public static com.talbero.framework.util.BizFailure create(Object inArg0) { return null; }
	public static com.talbero.framework.util.BizFailure create(Object inArg0, Object inArg1) { return null; }
	public static com.talbero.framework.util.BizFailure create(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static com.talbero.framework.util.BizFailure create(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public static Object createProgrammingFailure(Object inArg0) { return null; }
	public Object getMessage() { return null; }
	public Object getMessageKey() { return null; }
	public Object getStackTraceString() { return null; }
	public static Object wrap(Object inArg0) { return null; }
}
