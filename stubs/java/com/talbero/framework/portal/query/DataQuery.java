// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal.query;

public class DataQuery {
	public DataQuery() {}
	public Object setOrderings(Object inArg0) { return null; }
}
