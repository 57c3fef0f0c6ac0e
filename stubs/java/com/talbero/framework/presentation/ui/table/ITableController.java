// Stand-in for the host platform: a table view's controller.
package com.talbero.framework.presentation.ui.table;

public interface ITableController {
	void refresh();
}
