// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal.query;

public class PredicateFactory {
	public PredicateFactory() {}
	public static Object between(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static Object conjunction() { return null; }
	public static Object disjunction() { return null; }
	public static com.talbero.framework.portal.query.PredicateIntf eq(Object inArg0, Object inArg1) { return null; }
	public static Object eqProperty(Object inArg0, Object inArg1) { return null; }
	public static Object ge(Object inArg0, Object inArg1) { return null; }
	public static Object gt(Object inArg0, Object inArg1) { return null; }
	public static Object in(Object inArg0, Object inArg1) { return null; }
	public static boolean isNotNull(Object inArg0) { return false; }
	public static boolean isNull(Object inArg0) { return false; }
	public static Object le(Object inArg0, Object inArg1) { return null; }
	public static Object like(Object inArg0, Object inArg1) { return null; }
	public static Object lt(Object inArg0, Object inArg1) { return null; }
	public static Object ne(Object inArg0, Object inArg1) { return null; }
	public static Object not(Object inArg0) { return null; }
	public static Object subQueryCountGt(Object inArg0, Object inArg1) { return null; }
	public static Object subQueryExists(Object inArg0) { return null; }
}
