// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.mobile.components.varifield;

public class UIVariField {
	public UIVariField() {}
	public Object getChildren() { return null; }
}
