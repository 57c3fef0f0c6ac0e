// Stand-in for the host platform: the UI entity commands by user action.
package com.talbero.framework.ulc.server.application.controller;

import com.talbero.framework.presentation.util.UserAction;

public interface IUiEntityCommandRegistry {
	void put(UserAction inAction, AbstractUiEntityCommandFactory inFactory);
	/** A new command for the action, or null when none is registered. */
	IUiEntityCommand get(UserAction inAction);
}
