// Stand-in for the host platform: a form widget bound to one field.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.presentation.ui.event.listener.ICarinaEventListener;

public interface ICarinaWidget {
	FieldUsage getFieldUsage();
	MetafieldId getMetafieldId();
	Object getValue();
	void setValue(Object inValue);
	String getUiValue();
	boolean isVisible();
	void setVisible(boolean inVisible);
	boolean isEnabled();
	void setEnabled(boolean inEnabled);
	boolean isRequired();
	void setRequired(boolean inRequired);
	void setWidgetLabelText(String inText);
	void requestFocus();
	void addEventListener(ICarinaEventListener inListener);
	void addFormValueListener(AbstractCarinaFormValueListener inListener);
	void fireEvent(String inEventName);
}
