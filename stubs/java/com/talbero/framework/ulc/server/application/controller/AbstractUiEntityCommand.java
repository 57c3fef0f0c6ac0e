// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.controller;

public class AbstractUiEntityCommand {
	public AbstractUiEntityCommand() {}
	public AbstractUiEntityCommand(Object inArg0, Object inArg1, Object inArg2, Object inArg3) {}
	public Object getParentWindow() { return null; }
}
