// Stand-in for the host platform: a table definition read from its table variform.
package com.talbero.framework.presentation.table;

import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.variforms.api.TableVariform;

public class DefaultTableDefinition implements ITableDefinition {
	public DefaultTableDefinition(TableVariform inTable) {
		_table = inTable;
	}

	public String getEntityName() {
		return _table.getEntityName();
	}

	public boolean isAllowed(UserAction inAction) {
		return FrameworkPresentationUtils.isGrantedBySecurity(inAction, getEntityName());
	}

	private final TableVariform _table;
}
