// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.reference;

public class MasterBizUnit {
	public MasterBizUnit() {}
	public static Object findOrCreateBizUnit(Object inArg0, Object inArg1, Object inArg2) { return null; }
}
