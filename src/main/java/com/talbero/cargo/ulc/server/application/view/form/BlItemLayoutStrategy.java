/*
 * Lays out the bill of lading item form as three stacked parts, all built from one widget map. An
 * inner top/bottom panel places the titled item details above a three-tab section for details,
 * piece contents and reefer requirements. That inner panel then becomes the top of an outer
 * top/bottom panel, whose bottom is a two-tab section for the cargo lot tables. Every helper
 * returns a new panel built only from local variables, and the nesting in safeLayout decides the
 * on-screen order. Field keys come from three sets: inventory fields, business metafields and
 * compound reefer fields.
 */
package com.talbero.cargo.ulc.server.application.view.form;

import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.ulc.server.application.view.form.NullSafeLayoutStrategy;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.LeftRightLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.MultipleFieldLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.SingleFieldLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TabLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TabPanel;
import com.talbero.framework.ulc.server.application.view.panel.TopBottomLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TwoColumnMultipleFieldLayoutPanel;
import com.ulcjava.base.application.ULCComponent;

import java.util.Map;

public class BlItemLayoutStrategy extends NullSafeLayoutStrategy {

    @Override
    protected ULCComponent safeLayout(Map inOrderedFormWidgets) {
        // This panel is the top half of the outer panel below; nesting two top/bottom panels is
        // what gives three vertical sections instead of two.
        TopBottomLayoutPanel topPanel = new TopBottomLayoutPanel();
        topPanel.setTopPanel(createBlItemPane(inOrderedFormWidgets));
        topPanel.setBottomPanel(createBlItemOtherDetailsTabPane(inOrderedFormWidgets));

        TopBottomLayoutPanel panel = new TopBottomLayoutPanel();
        panel.setTopPanel(topPanel);
        panel.setBottomPanel(createTabPane(inOrderedFormWidgets));

        return panel.getComponent();
    }

    private AbstractLayoutPanel createBlItemPane(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel panel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        panel.setTitle(CargoPropertyKeys.BL_ITEM_DETAIL);
        // Left and right calls alternate, eight on the left against seven on the right, so the
        // order of these lines decides which fields share a row.
        panel.addLeftFieldAndLabel(InventoryCargoField.BLITEM_SEQ);
        // Null is passed for the right slot beside the sequence number, so no named field is
        // placed there; what the panel draws for it is left to TwoColumnMultipleFieldLayoutPanel.
        panel.addRightFieldAndLabel(null);
        panel.addLeftFieldAndLabel(InventoryCargoField.BLITEM_NBR);
        panel.addRightFieldAndLabel(InventoryCargoField.BLITEM_CUSTOMER_ORDER_NBR);
        panel.addLeftFieldAndLabel(InventoryCargoField.BLITEM_COMMODITY);
        panel.addRightFieldAndLabel(InventoryCargoField.BLITEM_PRODUCT_TYPE);
        panel.addLeftFieldAndLabel(InventoryCargoField.BLITEM_IS_BULK);
        panel.addRightFieldAndLabel(InventoryCargoField.BLITEM_BULK_UNIT);
        panel.addLeftFieldAndLabel(InventoryCargoField.BLITEM_QUANTITY);
        panel.addRightFieldAndLabel(InventoryCargoField.BLITEM_PACKAGE_TYPE);
        panel.addLeftFieldAndLabel(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG);
        panel.addRightFieldAndLabel(InventoryCargoField.BLITEM_PACKAGE_HEIGHT_CM);
        panel.addLeftFieldAndLabel(InventoryCargoField.BLITEM_PACKAGE_LENGTH_CM);
        panel.addRightFieldAndLabel(InventoryCargoField.BLITEM_PACKAGE_WIDTH_CM);
        // Total weight is the last left call and has no right call after it.
        panel.addLeftFieldAndLabel(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG);

        return panel;
    }

    private AbstractLayoutPanel createBlItemOtherDetailsTabPane(Map inWidgets) {
        TabLayoutPanel tabPane = new TabLayoutPanel();
        // Tab order follows the addTab calls: details, piece detail, then reefer requirements.
        tabPane.addTab(new TabPanel(CargoPropertyKeys.BL_ITEM_DETAILS, createDetailsPane(inWidgets)));
        tabPane.addTab(new TabPanel(CargoPropertyKeys.BL_ITEM_PIECE_DETAIL, createPackageContentsPane(inWidgets)));
        tabPane.addTab(new TabPanel(CargoPropertyKeys.BL_ITEM_REEFER_REQUIREMENTS, createReeferRequirementsPane(inWidgets)));
        return tabPane;
    }

    private AbstractLayoutPanel createDetailsPane(Map inWidgets) {
        // The left side is a single-column list of marks and numbers, customer product number and
        // notes.
        MultipleFieldLayoutPanel leftPanel = new MultipleFieldLayoutPanel(inWidgets);
        leftPanel.addFieldAndLabel(InventoryCargoField.BLITEM_MARKS_AND_NUMBERS);
        leftPanel.addFieldAndLabel(InventoryCargoField.BLITEM_CUSTOMER_PRODUCT_NBR);
        leftPanel.addFieldAndLabel(InventoryCargoField.BLITEM_NOTES);

        TwoColumnMultipleFieldLayoutPanel rightPanel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        // Package value and its currency share one two-column panel, so they appear side by side
        // on the right.
        rightPanel.addLeftFieldAndLabel(InventoryCargoField.BLITEM_PACKAGE_VALUE);
        rightPanel.addRightFieldAndLabel(InventoryCargoField.BLITEM_PACKAGE_VALUE_CURRENCY);

        // The left/right panel joins the single-column list and the value/currency pair into one
        // tab body.
        LeftRightLayoutPanel panel = new LeftRightLayoutPanel();
        panel.setLeftPanel(leftPanel);
        panel.setRightPanel(rightPanel);

        return panel;
    }

    private AbstractLayoutPanel createPackageContentsPane(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel panel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        // Holds the piece-level bulk, quantity, package and dimension fields in left/right pairs;
        // here width comes before height and length, while the item pane lists height before
        // length and width.
        panel.addLeftFieldAndLabel(InventoryCargoField.BLITEM_PIECE_IS_BULK);
        panel.addRightFieldAndLabel(InventoryCargoField.BLITEM_PIECE_BULK_UNIT);
        panel.addLeftFieldAndLabel(InventoryCargoField.BLITEM_PIECE_QUANTITY);
        panel.addRightFieldAndLabel(InventoryCargoField.BLITEM_PIECE_PACKAGE_TYPE);
        panel.addLeftFieldAndLabel(InventoryCargoField.BLITEM_PIECE_WIDTH_CM);
        panel.addRightFieldAndLabel(InventoryCargoField.BLITEM_PIECE_HEIGHT_CM);
        panel.addLeftFieldAndLabel(InventoryCargoField.BLITEM_PIECE_LENGTH_CM);
        panel.addRightFieldAndLabel(InventoryCargoField.BLITEM_PIECE_WEIGHT_KG);

        return panel;
    }

    private AbstractLayoutPanel createReeferRequirementsPane(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel panel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        // Reefer keys come from CargoCompoundField rather than InventoryCargoField; the three
        // temperature fields go on the left and humidity and vent on the right.
        panel.addLeftFieldAndLabel(CargoCompoundField.BLITEM_RFRRQMTS_TEMP_REQUIRED_C);
        panel.addRightFieldAndLabel(CargoCompoundField.BLITEM_RFRRQMTS_HUMIDITY_PCT);
        panel.addLeftFieldAndLabel(CargoCompoundField.BLITEM_RFRRQMTS_TEMP_LIMIT_MIN_C);
        panel.addRightFieldAndLabel(CargoCompoundField.BLITEM_RFRRQMTS_VENT_REQUIRED);
        panel.addLeftFieldAndLabel(CargoCompoundField.BLITEM_RFRRQMTS_TEMP_LIMIT_MAX_C);

        return panel;
    }

    private AbstractLayoutPanel createTabPane(Map inWidgets) {
        TabLayoutPanel tabPane = new TabLayoutPanel();
        // Lots come first and identified lots second, in the order the tabs are added.
        tabPane.addTab(new TabPanel(CargoPropertyKeys.BL_ITEM_LOTS, createLotPane(inWidgets)));
        tabPane.addTab(new TabPanel(CargoPropertyKeys.BL_ITEM_LOTS_IDENTIFIED, createLotIdentifierPane(inWidgets)));

        return tabPane;
    }

    private AbstractLayoutPanel createLotPane(Map inWidgets) {
        SingleFieldLayoutPanel panel = new SingleFieldLayoutPanel(inWidgets);
        // Each lot tab holds one unlabeled table field chosen by its key, with the tab title as
        // its only heading.
        panel.setFieldWithoutLabel(CargoBizMetafield.BLITEM_CARGO_LOT_TABLE_KEY);

        return panel;
    }

    private AbstractLayoutPanel createLotIdentifierPane(Map inWidgets) {
        SingleFieldLayoutPanel panel = new SingleFieldLayoutPanel(inWidgets);
        panel.setFieldWithoutLabel(CargoBizMetafield.BLITEM_CARGO_LOT_IDENTIFIER_TABLE_KEY);

        return panel;
    }
}
