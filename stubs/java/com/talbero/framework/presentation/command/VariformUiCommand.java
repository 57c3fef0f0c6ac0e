// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.command;

public class VariformUiCommand {
	public VariformUiCommand() {}
	public VariformUiCommand(Object inArg0) {}
	public Object execute() { return null; }
	public Object execute(Object inArg0, Object inArg1) { return null; }
	public Object getAttribute(Object inArg0) { return null; }
	public Object getTitle() { return null; }
	public Object setAttribute(Object inArg0, Object inArg1) { return null; }
	public Object setDestination(Object inArg0) { return null; }
	public Object setLabel(Object inArg0) { return null; }
	public Object setParent(Object inArg0) { return null; }
	public Object setSource(Object inArg0) { return null; }
	public Object setUserAction(Object inArg0) { return null; }
}
