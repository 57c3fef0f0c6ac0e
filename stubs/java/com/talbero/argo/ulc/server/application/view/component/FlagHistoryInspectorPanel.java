// Stand-in for the host platform: the holds/permissions (flags) applied to an entity.
package com.talbero.argo.ulc.server.application.view.component;

import com.talbero.services.ServicesField;

import java.io.Serializable;

public class FlagHistoryInspectorPanel extends AbstractChildTableViewInspectorPanel {
	private final String _entityName;

	public FlagHistoryInspectorPanel(Serializable inPrimaryKey, String inEntityName) {
		super(inPrimaryKey, null, createHistoryTableViewController("Flag", ServicesField.FLAG_APPLIED_TO_CLASS, inEntityName,
				ServicesField.FLAG_APPLIED_TO_PRIMARY_KEY));
		_entityName = inEntityName;
	}

	public String getInspectorName() { return "Flag history of " + _entityName; }
}
