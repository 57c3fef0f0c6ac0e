// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal.query;

public class PredicateFactoryBase {
	public PredicateFactoryBase() {}
	public static com.talbero.framework.portal.query.Junction conjunction() { return null; }
	public static com.talbero.framework.portal.query.Disjunction disjunction() { return null; }
	public static Object subQueryExists(Object inArg0) { return null; }
	public static Object subQueryNotIn(Object inArg0, Object inArg1) { return null; }
}
