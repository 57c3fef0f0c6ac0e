// Stand-in for the host platform: a UI entity command with its label and the window it opens over.
package com.talbero.framework.ulc.server.application.controller;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.util.ULCIcon;

public abstract class AbstractUiEntityCommand implements IUiEntityCommand {
	private final PropertyKey _label;
	private final ULCIcon _icon;
	private final String _description;
	private final boolean _multipleSelection;
	private ULCComponent _parentWindow;

	protected AbstractUiEntityCommand(PropertyKey inLabel, ULCIcon inIcon, String inDescription, boolean inMultipleSelection) {
		_label = inLabel;
		_icon = inIcon;
		_description = inDescription;
		_multipleSelection = inMultipleSelection;
	}

	public PropertyKey getLabel() { return _label; }
	public ULCIcon getIcon() { return _icon; }
	public String getDescription() { return _description; }
	public boolean isMultipleSelection() { return _multipleSelection; }
	public ULCComponent getParentWindow() { return _parentWindow; }
	public void setParentWindow(ULCComponent inParentWindow) { _parentWindow = inParentWindow; }
}
