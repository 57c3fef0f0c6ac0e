// Stand-in for the host platform: the events recorded on an entity.
package com.talbero.services.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.services.ServicesField;

import java.io.Serializable;

public class EventHistoryInspectorPanel extends AbstractChildTableViewInspectorPanel {
	private final String _entityName;

	public EventHistoryInspectorPanel(Serializable inPrimaryKey, String inEntityName) {
		super(inPrimaryKey, null, createHistoryTableViewController("Event", ServicesField.EVNT_APPLIED_TO_CLASS, inEntityName,
				ServicesField.EVNT_APPLIED_TO_PRIMARY_KEY));
		_entityName = inEntityName;
	}

	public String getInspectorName() { return "Event history of " + _entityName; }
}
