// Stand-in for the host platform: an action listener whose failures are logged.
package com.talbero.framework.ulc.server.application.controller.listener;

import com.ulcjava.base.application.event.ActionEvent;
import com.ulcjava.base.application.event.IActionListener;

import org.apache.log4j.Logger;

public abstract class AbstractCarinaActionListener implements IActionListener {
	public void actionPerformed(ActionEvent inEvent) {
		try {
			safeActionPerformed(inEvent);
		} catch (RuntimeException e) {
			LOGGER.error("action failed: " + e, e);
			throw e;
		}
	}

	public abstract void safeActionPerformed(ActionEvent inEvent);

	private static final Logger LOGGER = Logger.getLogger(AbstractCarinaActionListener.class);
}
