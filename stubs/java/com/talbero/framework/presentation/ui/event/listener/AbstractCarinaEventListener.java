// Stand-in for the host platform: an action listener whose failures are shown to the user, never thrown to the UI.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.util.internationalization.UserMessage;
import org.apache.log4j.Logger;

public abstract class AbstractCarinaEventListener implements ICarinaEventListener {
	public void actionPerformed(CarinaUIEvent inEvent) {
		try {
			safeActionPerformed(inEvent);
		} catch (RuntimeException e) {
			LOGGER.error("action failed: " + e);
			MessageDialog.show(FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR, e instanceof UserMessage
					? ((UserMessage) e).getSeverity() + " " + MessageDialog.text((UserMessage) e) : "SEVERE " + e);
		}
	}

	protected abstract void safeActionPerformed(CarinaUIEvent inCarinaUIEvent);

	private static final Logger LOGGER = Logger.getLogger(AbstractCarinaEventListener.class);
}
