// Stand-in for the host platform: what runs once the user answered an option dialog.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.presentation.ui.message.ButtonType;

public abstract class AbstractCarinaOptionCommand {
	public void execute(ButtonType inOption) {
		safeExecute(inOption);
	}

	protected abstract void safeExecute(ButtonType inOption);
}
