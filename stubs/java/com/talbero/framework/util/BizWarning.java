// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util;

public class BizWarning {
	public BizWarning() {}
	public static com.talbero.framework.util.BizViolation create(Object inArg0, Object inArg1) { return null; }
	public static com.talbero.framework.util.BizViolation create(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static com.talbero.framework.util.BizViolation create(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public static com.talbero.framework.util.BizViolation create(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
}
