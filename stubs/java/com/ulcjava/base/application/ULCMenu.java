// Stand-in for ULC: a compile-level widget holding what is set.
package com.ulcjava.base.application;

import java.util.ArrayList;
import java.util.List;

public class ULCMenu extends ULCMenuItem {
	private final List<ULCMenuItem> _items = new ArrayList<ULCMenuItem>();

	public ULCMenu(String inText) { super(inText); }
	public void add(ULCMenuItem inItem) {
		if (!_items.contains(inItem)) {
			_items.add(inItem);
		}
	}
	public List<ULCMenuItem> getItems() { return _items; }
}
