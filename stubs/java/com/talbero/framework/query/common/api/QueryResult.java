// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.query.common.api;

public class QueryResult {
	public QueryResult() {}
	public Object getCurrentResultCount() { return null; }
	public java.util.Iterator getIterator() { return null; }
	public Object getRetrievedResults() { return null; }
	public int getTotalResultCount() { return 0; }
	public Object getValue(Object inArg0, Object inArg1) { return null; }
}
