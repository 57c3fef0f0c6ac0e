// Stand-in for the host platform: ULC's question dialog: hands on to the presentation's, which runs the command with the answer.
package com.talbero.framework.ulc.server.application.view.message;

import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.util.internationalization.PropertyKey;

public class OptionDialog {
	private OptionDialog() {}

	public static void showQuestion(PropertyKey inQuestion, PropertyKey inTitle, ButtonTypes inButtons, AbstractCarinaOptionCommand inCommand) {
		com.talbero.framework.presentation.ui.message.OptionDialog.showQuestion(inQuestion, inTitle, inButtons, inCommand);
	}
}
