// Stand-in for ULC: a key code with its modifiers (e.g. 83, 2 = Ctrl+S).
package com.ulcjava.base.application.util;

public class KeyStroke {
	private final int _keyCode;
	private final int _modifiers;

	public KeyStroke(int inKeyCode, int inModifiers) { _keyCode = inKeyCode; _modifiers = inModifiers; }
	public int getKeyCode() { return _keyCode; }
	public int getModifiers() { return _modifiers; }
}
