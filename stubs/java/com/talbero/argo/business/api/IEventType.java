// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.api;

public interface IEventType {
	public default Object getAppliesToEntityType() { return null; }
	public default Object getFunctionalArea() { return null; }
	public default Object getId() { return null; }
}
