// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal.query;

public class DomainQuery {
	public DomainQuery() {}
	public com.talbero.framework.portal.query.DomainQuery addDqAggregateField(Object inArg0, Object inArg1) { return null; }
	public com.talbero.framework.portal.query.DomainQuery addDqField(Object inArg0) { return null; }
	public com.talbero.framework.portal.query.DomainQuery addDqOrdering(Object inArg0) { return null; }
	public com.talbero.framework.portal.query.DomainQuery addDqOrderings(Object inArg0) { return null; }
	public com.talbero.framework.portal.query.DomainQuery addDqPredicate(Object inArg0) { return null; }
	public com.talbero.framework.portal.query.DomainQuery setFullLeftOuterJoin(Object inArg0) { return null; }
	public Object setOrderings(Object inArg0) { return null; }
	public Object setScopingEnabled(Object inArg0) { return null; }
}
