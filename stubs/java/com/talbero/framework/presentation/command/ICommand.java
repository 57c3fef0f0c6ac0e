// Stand-in for the host platform: a command without arguments.
package com.talbero.framework.presentation.command;

public interface ICommand {
	void execute();
}
