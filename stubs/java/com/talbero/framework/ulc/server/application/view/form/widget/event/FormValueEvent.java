// Stand-in for the host platform: a widget's value changed.
package com.talbero.framework.ulc.server.application.view.form.widget.event;

import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;

import java.util.EventObject;

public class FormValueEvent extends EventObject {
	public FormValueEvent(IFormWidget inSource) { super(inSource); }

	public IFormWidget getFormWidgetSource() { return (IFormWidget) getSource(); }
}
