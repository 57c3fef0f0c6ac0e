// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.security;

public class BizFieldList {
	public BizFieldList() {}
	public Object add(Object inArg0, Object inArg1) { return null; }
}
