// Stand-in for the host platform: a table variform (entity and columns), registered by id like forms.
package com.talbero.framework.presentation.variforms.api;

import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.variforms.Form;

public class TableVariform extends Form {
	public TableVariform(String inVariformId, String inEntityName, FieldUsage... inColumns) {
		super(inVariformId, inEntityName, null, inColumns);
	}

	public static TableVariform find(String inVariformId) {
		Form form = Form.find(inVariformId);
		return form instanceof TableVariform ? (TableVariform) form : null;
	}
}
