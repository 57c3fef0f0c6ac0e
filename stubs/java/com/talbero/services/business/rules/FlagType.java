// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.business.rules;

public class FlagType {
	public FlagType() {}
	public static com.talbero.services.business.rules.FlagType findFlagType(Object inArg0) { return null; }
	public static com.talbero.services.business.rules.FlagType findOrCreateFlagType(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object getFlgtypId() { return null; }
	public String getId() { return null; }
	public Object setFieldValue(Object inArg0, Object inArg1) { return null; }
}
