// Stand-in for the host platform: a form widget: the value of one field.
package com.talbero.framework.ulc.server.application.view.form.widget;

import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.ulc.server.application.view.form.widget.event.IFormValueListener;

public interface IFormWidget {
	FieldUsage getFieldUsage();
	Object getValue();
	void setValue(Object inValue);
	boolean isEnabled();
	void setEnabled(boolean inEnabled);
	boolean isRequired();
	void setRequired(boolean inRequired);
	void addFormValueListener(IFormValueListener inListener);
	void accept(AbstractFormWidgetVisitor inVisitor);
}
