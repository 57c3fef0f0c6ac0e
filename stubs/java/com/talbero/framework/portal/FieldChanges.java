// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal;

public class FieldChanges {
	public FieldChanges() {}
	public FieldChanges(Object inArg0) {}
	public com.talbero.framework.portal.FieldChange getFieldChange(Object inArg0) { return null; }
	public Object getFieldChangeCount() { return null; }
	public Object getFieldIds() { return null; }
	public Object getIterator() { return null; }
	public boolean hasFieldChange(Object inArg0) { return false; }
	public Object removeFieldChange(Object inArg0) { return null; }
	public Object setFieldChange(Object inArg0) { return null; }
	public Object setFieldChange(Object inArg0, Object inArg1) { return null; }
	public Object setFieldChange(Object inArg0, Object inArg1, Object inArg2) { return null; }
}
