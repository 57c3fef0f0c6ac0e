// Stand-in for the host platform: a widget choosing its value from a list of values (LOV).
package com.talbero.framework.ulc.server.application.view.form.widget;

import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.metafields.FieldUsage;

public abstract class AbstractLovFormWidget extends AbstractFormWidget {
	private LovKey _lovKey;

	protected AbstractLovFormWidget(FieldUsage inFieldUsage) { super(inFieldUsage); }

	public LovKey getLovKey() { return _lovKey; }
	public void setLovKey(LovKey inLovKey) { _lovKey = inLovKey; }
	public void accept(AbstractFormWidgetVisitor inVisitor) { inVisitor.visit(this); }
}
