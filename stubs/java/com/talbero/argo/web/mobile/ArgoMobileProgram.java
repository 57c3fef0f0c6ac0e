// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.web.mobile;

public class ArgoMobileProgram {
	public ArgoMobileProgram() {}
	public Object commitAction(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object customizeMenuBarAction(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5) { return null; }
	public Object executeAction(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
}
