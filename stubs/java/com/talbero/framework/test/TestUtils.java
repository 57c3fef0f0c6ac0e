// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.test;

public class TestUtils {
	public TestUtils() {}
	public static Object assertResponseFailed(Object inArg0, Object inArg1) { return null; }
	public static Object assertTrueResponseSuccess(Object inArg0) { return null; }
}
