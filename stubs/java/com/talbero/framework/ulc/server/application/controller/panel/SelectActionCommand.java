// Stand-in for the host platform: the "select action" key: opens the action menu.
package com.talbero.framework.ulc.server.application.controller.panel;

import com.talbero.framework.presentation.command.IEntityCommand;
import com.ulcjava.base.application.ULCMenu;

import java.io.Serializable;

public class SelectActionCommand {
	private SelectActionCommand() {}

	/** A command that pops the menu up (compile-level: it enables it). */
	public static IEntityCommand createEntityCommand(final ULCMenu inMenu) {
		return new IEntityCommand() {
			public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
				inMenu.setEnabled(true);
			}
		};
	}
}
