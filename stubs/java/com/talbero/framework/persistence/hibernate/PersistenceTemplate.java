// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.persistence.hibernate;

public class PersistenceTemplate {
	public PersistenceTemplate() {}
	public PersistenceTemplate(Object inArg0) {}
	public Object getResult() { return null; }
	public com.talbero.framework.util.message.MessageCollector invoke(Object inArg0) { return null; }
	public Object invokeRunnable(Object inArg0) { return null; }
	public Object throwIfError() { return null; }
}
