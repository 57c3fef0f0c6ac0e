// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal;

public class CrudOperation {
	public CrudOperation() {}
	public CrudOperation(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) {}
	public com.talbero.framework.portal.FieldChanges getFieldChanges() { return null; }
	public Object getKey() { return null; }
	public Object getPrimaryKeys() { return null; }
	public Object setClassName(Object inArg0) { return null; }
	public Object setFieldChanges(Object inArg0) { return null; }
	public Object setPrimaryKeys(Object inArg0) { return null; }
}
