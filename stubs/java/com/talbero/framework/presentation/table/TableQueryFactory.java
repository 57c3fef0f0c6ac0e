// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.table;

public class TableQueryFactory {
	public TableQueryFactory() {}
	public com.talbero.framework.portal.query.DomainQuery createDomainQuery(Object inArg0, Object inArg1) { return null; }
}
