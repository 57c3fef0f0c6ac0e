// Stand-in for the host platform: a table screen: its view, and the rows its query finds.
package com.talbero.framework.ulc.server.application.controller.table;

import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;

import java.util.List;

public interface ITableViewController {
	/** Configures a new table view with the screen's actions and fills it. */
	IMetafieldTableView createTableView();
	/** Runs the screen's query through the store. */
	void refresh();
	List getRows();
}
