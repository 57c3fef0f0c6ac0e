// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.business.rules;

public class ServiceTestUtils {
	public ServiceTestUtils() {}
	public static Object deleteFlagsAndVetoes(Object inArg0) { return null; }
	public static Object findOrCreateAutoUpdateRule(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public static Object findOrCreateFlagType(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public static Object findOrCreateServiceRule(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5) { return null; }
}
