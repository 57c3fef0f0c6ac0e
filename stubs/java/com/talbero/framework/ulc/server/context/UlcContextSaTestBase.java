// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.context;

public class UlcContextSaTestBase {
	public UlcContextSaTestBase() {}
	public UlcContextSaTestBase(Object inArg0) {}
	public Object assertTrueResponseSuccess(Object inArg0) { return null; }
	public Object assertTrueResponseSuccess(Object inArg0, Object inArg1) { return null; }
}
