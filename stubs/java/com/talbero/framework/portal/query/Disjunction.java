// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal.query;

public class Disjunction {
	public Disjunction() {}
	public com.talbero.framework.portal.query.Junction add(Object inArg0) { return null; }
}
