// Stand-in for the host platform: an action listener whose failures are logged, never thrown to the UI.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import org.apache.log4j.Logger;

public abstract class AbstractCarinaEventListener implements ICarinaEventListener {
	public void actionPerformed(CarinaUIEvent inEvent) {
		try {
			safeActionPerformed(inEvent);
		} catch (RuntimeException e) {
			LOGGER.error("action failed: " + e, e);
			throw e;
		}
	}

	protected abstract void safeActionPerformed(CarinaUIEvent inCarinaUIEvent);

	private static final Logger LOGGER = Logger.getLogger(AbstractCarinaEventListener.class);
}
