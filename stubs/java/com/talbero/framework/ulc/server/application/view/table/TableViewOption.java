// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.view.table;

public class TableViewOption {
	public static final com.talbero.framework.ulc.server.application.view.table.TableViewOption TRAILING = new TableViewOption("TRAILING");
	public TableViewOption() {}
	public TableViewOption(String inKey) {  }
}
