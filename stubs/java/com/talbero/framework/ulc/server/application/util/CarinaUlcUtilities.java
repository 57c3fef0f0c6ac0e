// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.util;

public class CarinaUlcUtilities {
	public CarinaUlcUtilities() {}
	public static Object getKeyStroke(Object inArg0, Object inArg1) { return null; }
}
