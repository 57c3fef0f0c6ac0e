// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.command;

public interface IEntityCommand {
	public default Object execute(Object inArg0, Object inArg1) { return null; }
}
