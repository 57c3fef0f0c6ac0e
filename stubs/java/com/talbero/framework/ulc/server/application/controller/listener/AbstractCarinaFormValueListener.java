// Stand-in for the host platform: a value listener whose failures are logged.
package com.talbero.framework.ulc.server.application.controller.listener;

import com.talbero.framework.ulc.server.application.view.form.widget.event.FormValueEvent;
import com.talbero.framework.ulc.server.application.view.form.widget.event.IFormValueListener;

import org.apache.log4j.Logger;

public abstract class AbstractCarinaFormValueListener implements IFormValueListener {
	public void valueChanged(FormValueEvent inEvent) {
		try {
			safeValueChanged(inEvent);
		} catch (RuntimeException e) {
			LOGGER.error("value listener failed: " + e, e);
			throw e;
		}
	}

	protected abstract void safeValueChanged(FormValueEvent inEvent);

	private static final Logger LOGGER = Logger.getLogger(AbstractCarinaFormValueListener.class);
}
