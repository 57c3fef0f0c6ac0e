// Stand-in for the host platform: where a table action's button sits.
package com.talbero.framework.ulc.server.application.view.table;

public final class TableViewOption {
	public static final TableViewOption LEADING = new TableViewOption("LEADING");
	public static final TableViewOption TRAILING = new TableViewOption("TRAILING");
	private final String _key;

	private TableViewOption(String inKey) { _key = inKey; }
	public String toString() { return _key; }
}
