/*
 * Inspector panel titled with the translated BL_UNITS key, showing a child table for the parent
 * key passed in.
 */
package com.talbero.cargo.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.framework.ulc.server.application.view.ViewHelper;

import java.io.Serializable;

public class BlUnitInspectorPanel extends AbstractChildTableViewInspectorPanel {
    /**
     * Instantiates a new Bl unit inspector panel.
     */
    public BlUnitInspectorPanel(Serializable inBlGkey) {
		// The controller is looked up under "blGoodsChildTableViewController", a goods name rather
		// than a units name, so search for that string when changing it.
		super(inBlGkey,null,lookupChildTableViewController("blGoodsChildTableViewController"));
    }

    @Override
    public String getInspectorName() {
          return ViewHelper.getTranslation(CargoPropertyKeys.BL_UNITS);
    }
}
