// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.controller.table;

public class TableLocation {
	public static final com.talbero.framework.ulc.server.application.controller.table.TableLocation CONTEXT_MENU = new TableLocation("CONTEXT_MENU");
	public static final com.talbero.framework.ulc.server.application.controller.table.TableLocation DOUBLE_CLICK = new TableLocation("DOUBLE_CLICK");
	public static final com.talbero.framework.ulc.server.application.controller.table.TableLocation DROP_DOWN_BUTTON_PANE = new TableLocation("DROP_DOWN_BUTTON_PANE");
	public static final com.talbero.framework.ulc.server.application.controller.table.TableLocation KEYBOARD_SHORTCUT = new TableLocation("KEYBOARD_SHORTCUT");
	public TableLocation() {}
	public TableLocation(String inKey) {  }
	public static class TableLocationList {
		public TableLocationList() {}
		public Object add(Object inArg0) { return null; }
	}
}
