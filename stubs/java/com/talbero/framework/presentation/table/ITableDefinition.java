// Stand-in for the host platform: what a table shows and allows.
package com.talbero.framework.presentation.table;

import com.talbero.framework.presentation.util.UserAction;

public interface ITableDefinition {
	String getEntityName();
	boolean isAllowed(UserAction inAction);
}
