// Stand-in for the host platform: a UI action run on entities (e.g. an inspector), registered by user action.
package com.talbero.framework.ulc.server.application.controller;

import com.talbero.framework.presentation.command.IEntityCommand;

import java.io.Serializable;

public interface IUiEntityCommand extends IEntityCommand {
	void execute(String inEntityName, Serializable[] inPrimaryKeys);
}
