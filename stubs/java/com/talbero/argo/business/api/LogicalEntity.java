// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.api;

public class LogicalEntity {
	public LogicalEntity() {}
	public Object getLogicalEntityType() { return null; }
	public Object getPrimaryKey() { return null; }
}
