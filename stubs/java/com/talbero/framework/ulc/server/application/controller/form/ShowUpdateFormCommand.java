// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.controller.form;

public class ShowUpdateFormCommand {
	public ShowUpdateFormCommand() {}
	public ShowUpdateFormCommand(Object inArg0) {}
	public Object findForm(Object inArg0) { return null; }
	public Object populateForm(Object inArg0, Object inArg1) { return null; }
	public Object processPrimaryKey(Object inArg0) { return null; }
	public Object show(Object inArg0, Object inArg1) { return null; }
}
