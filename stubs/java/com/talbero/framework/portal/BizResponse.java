// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal;

public class BizResponse {
	public BizResponse() {}
	public BizResponse(Object inArg0) {}
	public Object addCrudResult(Object inArg0) { return null; }
	public Object appendMessage(Object inArg0) { return null; }
	public Object appendMessage(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public boolean containsMessageLevel(Object inArg0) { return false; }
	public Object getAttribute(Object inArg0) { return null; }
	public Object getCreatedPrimaryKey() { return null; }
	public com.talbero.framework.util.message.MessageCollector getMessageCollector() { return null; }
	public Object getMessageCount(Object inArg0) { return null; }
	public java.util.List getMessages() { return null; }
	public java.util.List getMessages(Object inArg0) { return null; }
	public com.talbero.framework.query.common.api.QueryResult getQueryResult() { return null; }
	public java.io.Serializable getReturnValue() { return null; }
	public com.talbero.framework.util.ValueObject getValueObject(Object inArg0) { return null; }
	public boolean hasError() { return false; }
	public boolean hasRequestFailed() { return false; }
	public Object registerExceptions(Object inArg0) { return null; }
	public Object setAttribute(Object inArg0, Object inArg1) { return null; }
	public Object setQueryResult(Object inArg0) { return null; }
	public Object setResult(Object inArg0) { return null; }
	public Object setReturnValue(Object inArg0) { return null; }
}
