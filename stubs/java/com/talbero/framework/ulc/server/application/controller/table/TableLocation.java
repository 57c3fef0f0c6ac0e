// Stand-in for the host platform: where a table offers an action (context menu, double click, button pane, key).
package com.talbero.framework.ulc.server.application.controller.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TableLocation {
	public static final TableLocation CONTEXT_MENU = new TableLocation("CONTEXT_MENU");
	public static final TableLocation DOUBLE_CLICK = new TableLocation("DOUBLE_CLICK");
	public static final TableLocation DROP_DOWN_BUTTON_PANE = new TableLocation("DROP_DOWN_BUTTON_PANE");
	public static final TableLocation KEYBOARD_SHORTCUT = new TableLocation("KEYBOARD_SHORTCUT");
	private final String _key;

	private TableLocation(String inKey) { _key = inKey; }
	public String toString() { return _key; }

	public static class TableLocationList implements Iterable<TableLocation> {
		private final List<TableLocation> _locations = new ArrayList<TableLocation>();

		public TableLocationList add(TableLocation inLocation) {
			_locations.add(inLocation);
			return this;
		}

		public boolean contains(TableLocation inLocation) { return _locations.contains(inLocation); }
		public Iterator<TableLocation> iterator() { return _locations.iterator(); }
	}
}
