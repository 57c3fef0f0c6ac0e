// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.api;

public interface Serviceable {
	public default Object getLogicalEntityType() { return null; }
	public default Object getPrimaryKey() { return null; }
}
