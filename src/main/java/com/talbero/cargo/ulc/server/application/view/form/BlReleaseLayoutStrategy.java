/*
 * Builds the release form as one titled single-column panel listing quantity, quantity type,
 * reference number, notes and post date, and returns its component.
 */
package com.talbero.cargo.ulc.server.application.view.form;

import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.ulc.server.application.view.form.NullSafeLayoutStrategy;
import com.talbero.framework.ulc.server.application.view.panel.MultipleFieldLayoutPanel;
import com.ulcjava.base.application.ULCComponent;

import java.util.Map;

public class BlReleaseLayoutStrategy extends NullSafeLayoutStrategy {

    protected ULCComponent safeLayout(Map inOrderedFormWidgets) {
        MultipleFieldLayoutPanel panel = new MultipleFieldLayoutPanel(inOrderedFormWidgets);
        panel.setTitle(CargoPropertyKeys.BL_RELEASES);
        // Fields appear in the order they are added, each drawn from the widget map that
        // safeLayout receives.
        panel.addFieldAndLabel(InventoryCargoField.BLREL_QUANTITY);
        panel.addFieldAndLabel(InventoryCargoField.BLREL_QUANTITY_TYPE);
        panel.addFieldAndLabel(InventoryCargoField.BLREL_REFERENCE_NBR);
        panel.addFieldAndLabel(InventoryCargoField.BLREL_NOTES);
        panel.addFieldAndLabel(InventoryCargoField.BLREL_POST_DATE);

        return panel.getComponent();
    }
}
