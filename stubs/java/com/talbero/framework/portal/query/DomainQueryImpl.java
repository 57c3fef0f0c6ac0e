// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal.query;

public class DomainQueryImpl {
	public DomainQueryImpl() {}
	public DomainQueryImpl(Object inArg0) {}
	public String toHqlSelectString(Object inArg0) { return null; }
}
