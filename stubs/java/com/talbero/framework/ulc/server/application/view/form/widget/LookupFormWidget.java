// Stand-in for the host platform: a field typed in or looked up in its LOV.
package com.talbero.framework.ulc.server.application.view.form.widget;

import com.talbero.framework.metafields.LetterCase;
import com.talbero.framework.presentation.metafields.FieldUsage;

public class LookupFormWidget extends AbstractLovFormWidget {
	private LetterCase _caseSensitivity;

	public LookupFormWidget(FieldUsage inFieldUsage) { super(inFieldUsage); }

	public LetterCase getCaseSensitivity() { return _caseSensitivity; }
	public void setCaseSensitivity(LetterCase inLetterCase) { _caseSensitivity = inLetterCase; }
}
