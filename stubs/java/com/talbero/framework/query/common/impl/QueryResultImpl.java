// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.query.common.impl;

public class QueryResultImpl {
	public QueryResultImpl() {}
	public QueryResultImpl(Object inArg0) {}
}
