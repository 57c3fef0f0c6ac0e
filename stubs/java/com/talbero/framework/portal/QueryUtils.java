// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal;

public class QueryUtils {
	public QueryUtils() {}
	public static com.talbero.framework.portal.query.DomainQuery createDomainQuery(Object inArg0) { return null; }
}
