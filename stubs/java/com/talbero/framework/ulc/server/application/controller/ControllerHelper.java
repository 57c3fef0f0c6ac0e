// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.controller;

public class ControllerHelper {
	public ControllerHelper() {}
	public static com.talbero.framework.ulc.server.application.controller.IUiEntityCommandRegistry getUiEntityCommandRegistry() { return null; }
	public static boolean isGrantedBySecurity(Object inArg0, Object inArg1) { return false; }
}
