// Stand-in for the host platform's ULC extension: a label that acts like a link.
package com.talbero.framework.ulc.server.extension;

import com.ulcjava.base.application.ULCButton;

public class ULCLinkLabel extends ULCButton {
	public ULCLinkLabel(String inText) { super(inText); }
}
