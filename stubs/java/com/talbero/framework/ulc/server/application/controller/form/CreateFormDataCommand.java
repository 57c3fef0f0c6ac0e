// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.controller.form;

public class CreateFormDataCommand {
	public CreateFormDataCommand() {}
	public CreateFormDataCommand(Object inArg0, Object inArg1) {}
}
