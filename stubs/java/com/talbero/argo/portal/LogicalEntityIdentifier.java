// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.portal;

public class LogicalEntityIdentifier {
	public LogicalEntityIdentifier() {}
	public LogicalEntityIdentifier(Object inArg0, Object inArg1) {}
	public Object getGkey() { return null; }
	public Object getLogicalEntity() { return null; }
}
