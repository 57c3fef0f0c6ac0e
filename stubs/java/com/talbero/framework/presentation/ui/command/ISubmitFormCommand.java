// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.ui.command;

public interface ISubmitFormCommand {
	public default Object execute(Object inArg0) { return null; }
}
