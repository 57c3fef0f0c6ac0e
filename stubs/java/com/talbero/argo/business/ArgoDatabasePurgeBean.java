// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business;

public class ArgoDatabasePurgeBean {
	public ArgoDatabasePurgeBean() {}
	public static Object cloneArchiveObject(Object inArg0) { return null; }
	public Object purgeDatabaseWithoutJobContext(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object setOrderedList(Object inArg0) { return null; }
}
