// Stand-in for the host platform: the table widget a table view controller configures (compile-level).
package com.talbero.framework.ulc.server.application.view.table;

public interface IMetafieldTableView {
}
