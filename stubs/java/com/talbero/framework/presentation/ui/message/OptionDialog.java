// Stand-in for the host platform: asks the user a question. Headless, the question is logged and answered
// with the dialog's default (first) button.
package com.talbero.framework.presentation.ui.message;

import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.util.internationalization.PropertyKey;
import org.apache.log4j.Logger;

public class OptionDialog {
	private OptionDialog() {}

	public static void showQuestion(PropertyKey inPrompt, PropertyKey inTitle, ButtonTypes inButtons, AbstractCarinaOptionCommand inCommand) {
		ButtonType answer = inButtons.getDefaultButton();
		LOGGER.info("question " + inTitle + ": " + inPrompt + " " + inButtons + " -> " + answer);
		inCommand.execute(answer);
	}

	private static final Logger LOGGER = Logger.getLogger(OptionDialog.class);
}
