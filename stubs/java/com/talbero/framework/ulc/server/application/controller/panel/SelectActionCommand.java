// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.controller.panel;

public class SelectActionCommand {
	public SelectActionCommand() {}
	public static com.talbero.framework.presentation.command.IEntityCommand createEntityCommand(Object inArg0) { return null; }
}
