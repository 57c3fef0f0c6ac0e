// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.query.presentation;

public class QueryUtils {
	public QueryUtils() {}
	public static com.talbero.framework.util.ValueObject retrieveValueObjectForEntity(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
}
