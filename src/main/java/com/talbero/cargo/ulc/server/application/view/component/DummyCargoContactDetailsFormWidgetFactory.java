package com.talbero.cargo.ulc.server.application.view.component;

import com.talbero.framework.metafields.LetterCase;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.TextFieldFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.factory.AbstractFormWidgetFactory;

public class DummyCargoContactDetailsFormWidgetFactory extends AbstractFormWidgetFactory {

	/**
	 * Creates a mixed-case text field form widget for the given field.
	 *
	 * @param inFieldUsage Field information
	 * @return a form widget.
	 */
	public IFormWidget createFormWidget(FieldUsage inFieldUsage) {
		// Every field gets a plain text field whatever its usage; MIXED keeps typed input from
		// being forced to upper or lower case.
		return new TextFieldFormWidget(inFieldUsage, LetterCase.MIXED);
	}
}
