/*
 * Inspector panel for the lot gkey passed in, showing a child table titled with the translated
 * BL_ITEMS key, the same title that BlItemInspectorPanel uses.
 */
package com.talbero.cargo.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.framework.ulc.server.application.view.ViewHelper;

import java.io.Serializable;

public class CargoLotBlItemInspectorPanel extends AbstractChildTableViewInspectorPanel {

    /**
     * Instantiates a new Cargo lot bl item inspector panel.
     * @param inLotGkey             the in lot gkey
     */
    public CargoLotBlItemInspectorPanel(Serializable inLotGkey) {
        // The lookup name "cargoLotBlItemChildTableViewController" differs from the one
        // BlItemInspectorPanel uses, even though the two panels share a title.
        super(inLotGkey, null, lookupChildTableViewController("cargoLotBlItemChildTableViewController"));
    }

    @Override
    public String getInspectorName() {
          return ViewHelper.getTranslation(CargoPropertyKeys.BL_ITEMS);
    }
}
