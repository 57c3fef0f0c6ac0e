/*
 * Lays out a cargo lot as one untitled two-column panel holding quantity fields, the outbound item
 * link and the lot identification fields, and returns that panel's component.
 */
package com.talbero.cargo.ulc.server.application.view.form;

import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.ulc.server.application.view.form.NullSafeLayoutStrategy;
import com.talbero.framework.ulc.server.application.view.panel.TwoColumnMultipleFieldLayoutPanel;
import com.ulcjava.base.application.ULCComponent;

import java.util.Map;

public class CargoLotLayoutStrategy extends NullSafeLayoutStrategy {

    @Override
    protected ULCComponent safeLayout(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel panel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        // Left and right calls alternate, four of each, so the pairs are quantity with manifested
        // quantity, discrepancy with outbound item, ID with brand, and model with color.
        panel.addLeftFieldAndLabel(InventoryCargoField.LOT_QUANTITY);
        panel.addRightFieldAndLabel(InventoryCargoField.LOT_QUANTITY_MANIFIESTED);
        panel.addLeftFieldAndLabel(InventoryCargoField.LOT_QUANTITY_DISCREPENCY);
        panel.addRightFieldAndLabel(InventoryCargoField.LOT_BLITEM_OUTBOUND);
        panel.addLeftFieldAndLabel(InventoryCargoField.LOT_ID);
        panel.addRightFieldAndLabel(InventoryCargoField.LOT_BRAND);
        panel.addLeftFieldAndLabel(InventoryCargoField.LOT_MODEL);
        panel.addRightFieldAndLabel(InventoryCargoField.LOT_COLOR);

        return panel.getComponent();
    }
}
