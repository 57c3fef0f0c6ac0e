// Stand-in for the host platform: listens to a form widget's value changes.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;

public abstract class AbstractCarinaFormValueListener {
	public void valueChanged(CarinaFormValueEvent inEvent) {
		safeValueChanged(inEvent);
	}

	protected abstract void safeValueChanged(CarinaFormValueEvent inEvent);
}
