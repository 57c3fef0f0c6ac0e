// Stand-in for the host platform: a text field; upper-case fields turn typed text to upper case.
package com.talbero.framework.ulc.server.application.view.form.widget;

import com.talbero.framework.metafields.LetterCase;
import com.talbero.framework.presentation.metafields.FieldUsage;

public class TextFieldFormWidget extends AbstractFormWidget {
	private final LetterCase _letterCase;

	public TextFieldFormWidget(FieldUsage inFieldUsage, LetterCase inLetterCase) {
		super(inFieldUsage);
		_letterCase = inLetterCase;
	}

	public LetterCase getLetterCase() { return _letterCase; }
}
