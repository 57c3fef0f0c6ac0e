// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.business.model;

public class PurgeQuery {
	public PurgeQuery() {}
	public PurgeQuery(Object inArg0, Object inArg1, Object inArg2) {}
}
