// Stand-in for ULC: a compile-level widget holding what is set.
package com.ulcjava.base.application;

public class ULCButton extends ULCMenuItem {
	public ULCButton() { super(null); }
	public ULCButton(String inText) { super(inText); }
}
