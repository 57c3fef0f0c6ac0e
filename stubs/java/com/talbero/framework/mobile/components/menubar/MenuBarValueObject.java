// Stand-in for the host platform: an item of the mobile title or menu bar.
package com.talbero.framework.mobile.components.menubar;

public class MenuBarValueObject {
	public MenuBarValueObject(String inId) {
		_id = inId;
	}

	public String getId() {
		return _id;
	}

	public String toString() {
		return _id;
	}

	private final String _id;
}
