// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal;

public class CrudResult {
	public CrudResult() {}
	public CrudResult(Object inArg0) {}
	public Object setNewInstanceKey(Object inArg0) { return null; }
}
