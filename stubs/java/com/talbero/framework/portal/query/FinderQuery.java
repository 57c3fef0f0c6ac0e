// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal.query;

public class FinderQuery {
	public FinderQuery() {}
	public Object getQueryParameter(Object inArg0) { return null; }
	public Object setFinderApiName(Object inArg0) { return null; }
	public Object setQueryParameter(Object inArg0, Object inArg1) { return null; }
}
