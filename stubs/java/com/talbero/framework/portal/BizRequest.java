// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal;

public class BizRequest {
	public BizRequest() {}
	public BizRequest(Object inArg0) {}
	public Object addCrudOperation(Object inArg0) { return null; }
	public java.util.Iterator getCrudOperationIterator() { return null; }
	public Object getDataQuery() { return null; }
	public String getParameterStringValue(Object inArg0) { return null; }
	public java.io.Serializable getParameterValue(Object inArg0) { return null; }
	public Object getUserContext() { return null; }
	public Object setParameter(Object inArg0, Object inArg1) { return null; }
}
