// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.controller;

public interface IUiEntityCommandRegistry {
	public default com.talbero.framework.ulc.server.application.controller.IUiEntityCommand get(Object inArg0) { return null; }
	public default Object put(Object inArg0, Object inArg1) { return null; }
}
