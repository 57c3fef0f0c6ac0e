// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.business.rules;

public class AutoUpdateFlag {
	public AutoUpdateFlag() {}
	public static com.talbero.services.business.rules.AutoUpdateFlag findAutoUpdateFlag(Object inArg0, Object inArg1) { return null; }
	public Object setFieldValue(Object inArg0, Object inArg1) { return null; }
}
