// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util;

public class ValueObject {
	public ValueObject() {}
	public ValueObject(Object inArg0) {}
	public java.io.Serializable getEntityPrimaryKey() { return null; }
	public java.io.Serializable getFieldAsString(Object inArg0) { return null; }
	public Double getFieldDoubleValue(Object inArg0, Object inArg1) { return null; }
	public Long getFieldLong(Object inArg0) { return null; }
	public Object getFieldLongValue(Object inArg0, Object inArg1) { return null; }
	public String getFieldString(Object inArg0) { return null; }
	public Object getFieldValue(Object inArg0) { return null; }
	public boolean isFieldPresent(Object inArg0) { return false; }
	public Object setEntityPrimaryKey(Object inArg0) { return null; }
	public Object setFieldIfNotPresent(Object inArg0, Object inArg1) { return null; }
	public Object setFieldIfNotPresentOrNull(Object inArg0, Object inArg1) { return null; }
	public Object setFieldValue(Object inArg0, Object inArg1) { return null; }
}
