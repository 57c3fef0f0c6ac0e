// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.web;

public interface IMobileAction {
	public default Object executeAction(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
}
