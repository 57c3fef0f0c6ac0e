// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal.query;

public class Junction {
	public Junction() {}
	public Object add(Object inArg0) { return null; }
	public Object getPredicateCount() { return null; }
}
