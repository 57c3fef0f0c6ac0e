// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal;

public class CrudBizDelegate {
	public CrudBizDelegate() {}
	public Object requestDelete(Object inArg0, Object inArg1, Object inArg2) { return null; }
}
