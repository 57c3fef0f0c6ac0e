// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.business.model;

public class AbstractPurgeManager {
	public AbstractPurgeManager() {}
	public java.util.Date getCutoffDate(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object of(Object inArg0) { return null; }
}
