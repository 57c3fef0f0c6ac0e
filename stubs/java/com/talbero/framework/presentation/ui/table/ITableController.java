// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.ui.table;

public interface ITableController {
	public default Object refresh() { return null; }
}
