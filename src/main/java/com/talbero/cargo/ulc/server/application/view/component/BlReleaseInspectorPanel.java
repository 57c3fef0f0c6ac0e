/*
 * Inspector panel showing a child table for the given parent key, titled with the translated
 * BL_RELEASES key.
 */
package com.talbero.cargo.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.framework.ulc.server.application.view.ViewHelper;

import java.io.Serializable;

public class BlReleaseInspectorPanel extends AbstractChildTableViewInspectorPanel {
    /**
     * Instantiates a new Bl release inspector panel.
     * @param inBlGkey             the in bl gkey
     */
    public BlReleaseInspectorPanel(Serializable inBlGkey) {
        // The controller comes from lookupChildTableViewController under the name
        // "blReleaseChildTableViewController", and that string is the only link to it.
        super(inBlGkey, null, lookupChildTableViewController("blReleaseChildTableViewController"));
    }


    @Override
    public String getInspectorName() {
          return ViewHelper.getTranslation(CargoPropertyKeys.BL_RELEASES);
    }
}
