// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.extension;

public class ULCLinkLabel {
	public ULCLinkLabel() {}
	public Object addActionListener(Object inArg0) { return null; }
}
