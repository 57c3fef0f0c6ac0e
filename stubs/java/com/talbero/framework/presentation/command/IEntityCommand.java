// Stand-in for the host platform: a command on some entities.
package com.talbero.framework.presentation.command;

import java.io.Serializable;

public interface IEntityCommand {
	void execute(String inEntityName, Serializable[] inPrimaryKeys);
}
