// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.mobile.components.menubar;

public class MenuBarValueObject {
	public MenuBarValueObject() {}
	public Object getId() { return null; }
}
