// Stand-in for the host platform: a table variform (entity and columns), registered by id like forms.
package com.talbero.framework.presentation.variforms.api;

import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.variforms.Form;

public class TableVariform extends Form {
	public TableVariform(String inVariformId, String inEntityName, FieldUsage... inColumns) {
		this(inVariformId, inEntityName, null, inColumns);
	}

	/** @param inUiManagerClass the class of the table's shared ui table manager (null: none) */
	public TableVariform(String inVariformId, String inEntityName, Class inUiManagerClass, FieldUsage... inColumns) {
		super(inVariformId, inEntityName, null, inColumns);
		_uiManagerClass = inUiManagerClass;
	}

	/** The class of the table's shared ui table manager, null when the table names none. */
	public Class getUiManagerClass() { return _uiManagerClass; }

	public static TableVariform find(String inVariformId) {
		Form form = Form.find(inVariformId);
		return form instanceof TableVariform ? (TableVariform) form : null;
	}

	private final Class _uiManagerClass;
}
