/*
 * Inspector panel titled with the translated BL_RELEASES key that shows an archive child table for
 * the parent key passed in. Its controller is created in place rather than looked up.
 */
package com.talbero.cargo.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformChildTableViewController;
import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoArchiveField;
import com.talbero.framework.ulc.server.application.view.ViewHelper;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class ArchiveBlReleaseInspectorPanel extends AbstractChildTableViewInspectorPanel {
	/**
	 * Instantiates a new Archive bl release inspector panel.
	 * @param inArBlGkey             the in ar bl gkey
	 */
	public ArchiveBlReleaseInspectorPanel(Serializable inArBlGkey) {
		// Each panel gets its own controller, built from two fixed string ids plus the field id of
		// InventoryCargoArchiveField.AR_BLREL_BL.
		super(inArBlGkey, null, new ArgoDefaultVariformChildTableViewController("CRGA005", "CRGA006", InventoryCargoArchiveField.AR_BLREL_BL.getFieldId()));
	}


	@Nullable
	@Override
	public String getInspectorName() {
		return ViewHelper.getTranslation(CargoPropertyKeys.BL_RELEASES);
	}
}
