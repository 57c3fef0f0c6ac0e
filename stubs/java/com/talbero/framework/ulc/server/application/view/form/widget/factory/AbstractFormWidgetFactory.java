// Stand-in for the host platform: makes the widget of a field (null: not this factory's field).
package com.talbero.framework.ulc.server.application.view.form.widget.factory;

import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;

public abstract class AbstractFormWidgetFactory {
	public abstract IFormWidget createFormWidget(FieldUsage inFieldUsage);
}
