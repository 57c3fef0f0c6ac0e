// Stand-in for ULC: a compile-level widget holding what is set.
package com.ulcjava.base.application;

public class ULCHtmlPane extends ULCComponent {
	private String _text;

	public String getText() { return _text; }
	public void setText(String inText) { _text = inText; }
}
