// Stand-in for the host platform: shows messages to the user; headless, they go to the log.
package com.talbero.framework.presentation.ui.message;

import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageCollector;
import org.apache.log4j.Logger;

public class MessageDialog {
	private MessageDialog() {}

	public static void showMessageDialog(BizViolation inViolation, String inMessage, PropertyKey inTitle) {
		LOGGER.warn(inTitle + ": " + (inMessage != null ? inMessage : inViolation == null ? null : inViolation.getMessage()));
	}

	public static void showPopupBlockedDialog(MessageCollector inMessages, PropertyKey inTitle) {
		LOGGER.warn(inTitle + ": " + inMessages.getMessages());
	}

	private static final Logger LOGGER = Logger.getLogger(MessageDialog.class);
}
