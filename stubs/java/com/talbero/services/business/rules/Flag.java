// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.business.rules;

public class Flag {
	public Flag() {}
	public static java.util.List findActiveFlagsForEntity(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object getFlagAppliedDate() { return null; }
	public Object getFlagFlagType() { return null; }
	public Object getFlagReferenceId() { return null; }
}
