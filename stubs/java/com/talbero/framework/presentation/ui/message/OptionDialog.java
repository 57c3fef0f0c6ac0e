// Stand-in for the host platform: asks the user a question. Headless, the question is logged and answered
// with the button the user named beforehand (answerNext), else with the dialog's default (first) button.
package com.talbero.framework.presentation.ui.message;

import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.util.internationalization.PropertyKey;
import org.apache.log4j.Logger;

public class OptionDialog {
	private OptionDialog() {}

	/** The user answers the next question with the button of that name (one the dialog does not offer: its default). */
	public static void answerNext(String inButtonName) {
		NEXT_ANSWER.set(inButtonName);
	}

	public static void showQuestion(PropertyKey inPrompt, PropertyKey inTitle, ButtonTypes inButtons, AbstractCarinaOptionCommand inCommand) {
		ButtonType picked = NEXT_ANSWER.get() == null ? null : inButtons.find(NEXT_ANSWER.get());
		NEXT_ANSWER.remove();
		ButtonType answer = picked != null ? picked : inButtons.getDefaultButton();
		LOGGER.info("question " + inTitle + ": " + inPrompt + " " + inButtons + " -> " + answer);
		inCommand.execute(answer);
	}

	private static final ThreadLocal<String> NEXT_ANSWER = new ThreadLocal<>();
	private static final Logger LOGGER = Logger.getLogger(OptionDialog.class);
}
