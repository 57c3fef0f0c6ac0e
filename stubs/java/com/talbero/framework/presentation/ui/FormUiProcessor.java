// Stand-in for the host platform: the form window's status bar and visibility; headless, status goes to the log.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.util.internationalization.PropertyKey;

public class FormUiProcessor {
	public void setStatusBarMessage(PropertyKey inKey) {
		FrameworkPresentationUtils.setStatusBarMessage(inKey);
	}

	public void hideWindow(FormController inController) {
		_hidden = true;
	}

	public boolean isWindowHidden() {
		return _hidden;
	}

	public void clearAndHideMessageWindow() {}

	public void invalidateComponent(Object inComponent) {}

	private boolean _hidden;
}
