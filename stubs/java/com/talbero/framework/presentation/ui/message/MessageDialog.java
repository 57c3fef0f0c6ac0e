// Stand-in for the host platform: shows messages to the user; headless, they go to the log and to the list of
// messages the screen showed, which the host's desktop prints.
package com.talbero.framework.presentation.ui.message;

import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import org.apache.log4j.Logger;

import java.util.ArrayList;
import java.util.List;

public class MessageDialog {
	private MessageDialog() {}

	public static void showMessageDialog(BizViolation inViolation, String inMessage, PropertyKey inTitle) {
		show(inTitle, inMessage != null || inViolation == null ? inMessage : inViolation.getSeverity() + " " + text(inViolation));
	}

	public static void showPopupBlockedDialog(MessageCollector inMessages, PropertyKey inTitle) {
		for (Object message : inMessages.getMessages()) {
			show(inTitle, ((UserMessage) message).getSeverity() + " " + text((UserMessage) message));
		}
	}

	/** Shows one line to the user (a dialog's message, a status bar text). */
	public static void show(PropertyKey inTitle, String inText) {
		LOGGER.debug(inTitle + ": " + inText);
		SHOWN.add(inText);
	}

	/** The message's text in the user's language, its parameters filled in. */
	public static String text(UserMessage inMessage) {
		return FrameworkPresentationUtils.getTranslation(inMessage.getMessageKey(), inMessage.getParms());
	}

	/** The lines shown since the last call. */
	public static List<String> takeShownMessages() {
		List<String> shown = new ArrayList<>(SHOWN);
		SHOWN.clear();
		return shown;
	}

	private static final List<String> SHOWN = new ArrayList<>();
	private static final Logger LOGGER = Logger.getLogger(MessageDialog.class);
}
