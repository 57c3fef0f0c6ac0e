// Stand-in for the host platform: the archived flags of an archived entity, on the given table variform.
package com.talbero.inventory.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.framework.metafields.MetafieldIdFactory;

import java.io.Serializable;

public class ArchiveFlagHistoryInspectorPanel extends AbstractChildTableViewInspectorPanel {
	private final String _appliedToClass;

	public ArchiveFlagHistoryInspectorPanel(String inArNaturalKey, Serializable inArOriginalGkey, String inTableVariformId, String inArAppliedToClass) {
		super(inArOriginalGkey, null, ArchiveEventHistoryInspectorPanel.createArchiveTableViewController(inTableVariformId,
				MetafieldIdFactory.valueOf("arFlagAppliedToClass"), inArAppliedToClass, MetafieldIdFactory.valueOf("arFlagAppliedToNaturalKey"),
				inArNaturalKey, MetafieldIdFactory.valueOf("arFlagAppliedToPrimaryKey")));
		_appliedToClass = inArAppliedToClass;
	}

	public String getInspectorName() { return "Archived flag history of " + _appliedToClass; }
}
