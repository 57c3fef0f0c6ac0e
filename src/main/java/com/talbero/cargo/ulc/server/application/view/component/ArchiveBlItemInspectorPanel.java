/*
 * Inspector panel titled with the translated BL_ITEMS key that shows an archive child table for
 * the parent key given to the constructor. Its controller is created in place rather than looked
 * up by name.
 */
package com.talbero.cargo.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformChildTableViewController;
import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoArchiveField;
import com.talbero.framework.ulc.server.application.view.ViewHelper;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class ArchiveBlItemInspectorPanel extends AbstractChildTableViewInspectorPanel {

    /**
     * Instantiates a new Archive bl item inspector panel.
     * @param inBlGkey             the in bl gkey
     */
    public ArchiveBlItemInspectorPanel(Serializable inBlGkey) {
    	// A new controller is built for each panel from two fixed string ids plus the field id of
    	// InventoryCargoArchiveField.AR_BLITEM_AR_BL.
    	super(inBlGkey, null, new ArgoDefaultVariformChildTableViewController("CRGA003", "CRGA004", InventoryCargoArchiveField.AR_BLITEM_AR_BL.getFieldId()));
    }

    @Nullable
    @Override
    public String getInspectorName() {
          return ViewHelper.getTranslation(CargoPropertyKeys.BL_ITEMS);
    }
}
