// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal;

public class FieldChange {
	public FieldChange() {}
	public FieldChange(Object inArg0, Object inArg1) {}
	public FieldChange(Object inArg0, Object inArg1, Object inArg2) {}
	public Object getNewValue() { return null; }
	public Object getPriorValue() { return null; }
}
