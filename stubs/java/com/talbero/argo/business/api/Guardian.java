// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.api;

public interface Guardian {
	public default com.talbero.argo.business.atoms.LogicalEntityEnum getLogicalEntityType() { return null; }
	public default java.io.Serializable getPrimaryKey() { return null; }
}
