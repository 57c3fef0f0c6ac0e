// Stand-in for the host platform: how a field is displayed.
package com.talbero.framework.presentation.util;

public enum DisplayMode {
	EDITABLE, VIEW_ONLY
}
