/*
 * Inspector panel showing a child table for the given parent key, titled with the translated
 * BL_ITEMS key.
 */
package com.talbero.cargo.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.framework.ulc.server.application.view.ViewHelper;

import java.io.Serializable;

public class BlItemInspectorPanel extends AbstractChildTableViewInspectorPanel {

    /**
     * Instantiates a new Bl item inspector panel.
     * @param inBlGkey             the in bl gkey
     */
    public BlItemInspectorPanel(Serializable inBlGkey) {
        // The controller is looked up by the name "blItemChildTableViewController", so changing
        // that string changes which controller the panel gets.
        super(inBlGkey, null, lookupChildTableViewController("blItemChildTableViewController"));
    }

    @Override
    public String getInspectorName() {
          return ViewHelper.getTranslation(CargoPropertyKeys.BL_ITEMS);
    }
}
