// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.lovs.list;

public class QueryLovUtils {
	public QueryLovUtils() {}
	public static Object getLargeObsoletableLov(Object inArg0, Object inArg1, Object inArg2) { return null; }
}
