// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.util;

public class QueryUtil {
	public QueryUtil() {}
	public static Object getQuerySum(Object inArg0) { return null; }
}
