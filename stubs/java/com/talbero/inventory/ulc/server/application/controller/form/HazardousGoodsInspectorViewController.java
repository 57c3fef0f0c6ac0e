// Stand-in for the host platform: inventory's inspector of the hazardous goods of the inspected goods
// (compile-level: inventory's screen, outside the cargo module).
package com.talbero.inventory.ulc.server.application.controller.form;

import com.talbero.argo.ulc.server.application.controller.form.AbstractArgoInspectorViewController;
import com.talbero.argo.ulc.server.application.view.form.ArgoInspectorView;

import java.io.Serializable;

public class HazardousGoodsInspectorViewController extends AbstractArgoInspectorViewController {
	private final Serializable _primaryKey;

	public HazardousGoodsInspectorViewController(Serializable inPrimaryKey) {
		_primaryKey = inPrimaryKey;
		_view = new ArgoInspectorView("INV_HAZARDS");
	}

	protected String getTitle() { return "Hazardous goods " + _primaryKey; }
	protected void defineFields() {}
	protected void obtainFreshValues() {}
	protected void fillPanes() { _view.clearPanes(); }
	protected void createSubPanels() {}
	protected void createActionsMenuItems() {}
}
