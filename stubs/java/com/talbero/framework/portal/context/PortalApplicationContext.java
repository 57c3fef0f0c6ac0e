// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal.context;

public class PortalApplicationContext {
	public PortalApplicationContext() {}
	public static Object getBean(Object inArg0) { return null; }
}
