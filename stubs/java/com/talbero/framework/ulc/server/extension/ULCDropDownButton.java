// Stand-in for the host platform's ULC extension: a button with a drop-down menu.
package com.talbero.framework.ulc.server.extension;

import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.ULCMenu;

public class ULCDropDownButton extends ULCButton {
	private final ULCMenu _dropDownMenu;

	public ULCDropDownButton(String inText) {
		super(inText);
		_dropDownMenu = new ULCMenu(inText);
	}

	public ULCMenu getDropDownMenu() { return _dropDownMenu; }
}
