// Stand-in for the host platform: listens to a widget's value changes.
package com.talbero.framework.ulc.server.application.view.form.widget.event;

public interface IFormValueListener {
	void valueChanged(FormValueEvent inEvent);
}
