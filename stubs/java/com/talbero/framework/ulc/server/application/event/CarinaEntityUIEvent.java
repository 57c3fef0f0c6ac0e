// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.event;

public class CarinaEntityUIEvent {
	public CarinaEntityUIEvent() {}
	public CarinaEntityUIEvent(Object inArg0, Object inArg1, Object inArg2, Object inArg3) {}
	public com.talbero.framework.presentation.util.UserAction getAction() { return null; }
	public com.talbero.framework.portal.FieldChanges getFieldChanges() { return null; }
	public Object getPrimaryKeys() { return null; }
}
