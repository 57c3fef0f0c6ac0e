// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.controller.form;

public class ShowCreateFormCommand {
	public ShowCreateFormCommand() {}
	public ShowCreateFormCommand(Object inArg0) {}
	public ShowCreateFormCommand(Object inArg0, Object inArg1) {}
	public Object execute(Object inArg0, Object inArg1) { return null; }
	public com.talbero.framework.util.ValueHolder fetchDefaultValues(Object inArg0) { return null; }
	public Object findForm(Object inArg0) { return null; }
	public Object getMasterPrimaryKey() { return null; }
}
