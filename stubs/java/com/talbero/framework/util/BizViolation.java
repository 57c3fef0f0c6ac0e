// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util;

public class BizViolation {
	public BizViolation() {}
	public Object appendToChain(Object inArg0) { return null; }
	public static com.talbero.framework.util.BizViolation create(Object inArg0) { return null; }
	public static com.talbero.framework.util.BizViolation create(Object inArg0, Object inArg1) { return null; }
	public static com.talbero.framework.util.BizViolation create(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static com.talbero.framework.util.BizViolation create(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public static com.talbero.framework.util.BizViolation create(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public static com.talbero.framework.util.BizViolation create(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6, Object inArg7) { return null; }
	public static Object createFieldViolation(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static Object createFieldViolation(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object getLocalizedMessage() { return null; }
	public Object getMessage() { return null; }
	public Object getMessageKey() { return null; }
	public Object getParms() { return null; }
	public java.util.Iterator iterator() { return null; }
	public Object printStackTrace() { return null; }
}
