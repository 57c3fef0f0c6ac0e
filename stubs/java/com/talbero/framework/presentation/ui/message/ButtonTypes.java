// Stand-in for the host platform: the buttons a dialog offers, the first being the default.
package com.talbero.framework.presentation.ui.message;

public class ButtonTypes {
	public static final ButtonTypes YES_NO = new ButtonTypes("YES_NO", new ButtonType[]{ButtonType.YES, ButtonType.NO});

	public ButtonTypes(String inName, ButtonType[] inButtons) {
		_name = inName;
		_buttons = inButtons.clone();
	}

	public ButtonType getDefaultButton() {
		return _buttons[0];
	}

	/** The button of that name (null if the dialog offers none). */
	public ButtonType find(String inName) {
		for (ButtonType button : _buttons) {
			if (button.getName().equals(inName)) {
				return button;
			}
		}
		return null;
	}

	public String toString() {
		return _name;
	}

	private final String _name;
	private final ButtonType[] _buttons;
}
