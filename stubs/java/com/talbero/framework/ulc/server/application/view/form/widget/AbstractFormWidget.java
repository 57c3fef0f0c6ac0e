// Stand-in for the host platform: a widget holding its field's value; fireEvent() tells the listeners it changed.
package com.talbero.framework.ulc.server.application.view.form.widget;

import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.ulc.server.application.view.form.widget.event.FormValueEvent;
import com.talbero.framework.ulc.server.application.view.form.widget.event.IFormValueListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFormWidget implements IFormWidget {
	private final FieldUsage _fieldUsage;
	private final List<IFormValueListener> _listeners = new ArrayList<IFormValueListener>();
	private Object _value;
	private boolean _enabled = true;
	private boolean _required;

	protected AbstractFormWidget(FieldUsage inFieldUsage) {
		_fieldUsage = inFieldUsage;
		_required = inFieldUsage != null && inFieldUsage.isRequired();
	}

	public FieldUsage getFieldUsage() { return _fieldUsage; }
	public Object getValue() { return _value; }
	public void setValue(Object inValue) { _value = inValue; }
	public boolean isEnabled() { return _enabled; }
	public void setEnabled(boolean inEnabled) { _enabled = inEnabled; }
	public boolean isRequired() { return _required; }
	public void setRequired(boolean inRequired) { _required = inRequired; }
	public void addFormValueListener(IFormValueListener inListener) { _listeners.add(inListener); }
	public void accept(AbstractFormWidgetVisitor inVisitor) { inVisitor.visit(this); }

	public void fireEvent() {
		FormValueEvent event = new FormValueEvent(this);
		for (IFormValueListener listener : new ArrayList<IFormValueListener>(_listeners)) {
			listener.valueChanged(event);
		}
	}
}
