/*
 * Builds the bill of lading form from a map of form widgets: a titled two-column details section
 * sits above a tabbed section. safeLayout wraps both sections in a top/bottom panel and returns
 * only that panel's component. Each helper creates its own panel from the same widget map and
 * hands it field keys in display order. The two tabs each hold a single unlabeled field chosen by
 * a table key: the item table under the items tab and the goods table under the units tab.
 */
package com.talbero.cargo.ulc.server.application.view.form;

import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.ulc.server.application.view.form.NullSafeLayoutStrategy;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.SingleFieldLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TabLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TabPanel;
import com.talbero.framework.ulc.server.application.view.panel.TopBottomLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TwoColumnMultipleFieldLayoutPanel;
import com.ulcjava.base.application.ULCComponent;

import java.util.Map;

public class BillOfLadingLayoutStrategy extends NullSafeLayoutStrategy {

    @Override
    protected ULCComponent safeLayout(Map inOrderedFormWidgets) {
        TopBottomLayoutPanel panel = new TopBottomLayoutPanel();
        // Both halves are filled from the one widget map passed in, and the top is set before the
        // bottom, so the details always appear above the tabs.
        panel.setTopPanel(createTopPanel(inOrderedFormWidgets));
        panel.setBottomPanel(createTabPanel(inOrderedFormWidgets));

        return panel.getComponent();
    }

    private AbstractLayoutPanel createTopPanel(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel panel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        panel.setTitle(CargoPropertyKeys.BL_FORM_DETAILS);
        // Left and right calls alternate from BL_NBR through BL_INBOND, so the order of these
        // lines sets the order of fields down each column; moving one call changes what sits
        // beside what.
        panel.addLeftFieldAndLabel(InventoryCargoField.BL_NBR);
        panel.addRightFieldAndLabel(InventoryCargoField.BL_LINE_OPERATOR);
        panel.addLeftFieldAndLabel(InventoryCargoField.BL_CATEGORY);
        panel.addRightFieldAndLabel(InventoryCargoField.BL_CARRIER_VISIT);
        panel.addLeftFieldAndLabel(InventoryCargoField.BL_POL);
        panel.addRightFieldAndLabel(InventoryCargoField.BL_POD1);
        panel.addLeftFieldAndLabel(InventoryCargoField.BL_POD2);
        panel.addRightFieldAndLabel(InventoryCargoField.BL_ORIGIN);
        panel.addLeftFieldAndLabel(InventoryCargoField.BL_DESTINATION);
        panel.addRightFieldAndLabel(InventoryCargoField.BL_BONDED_DESTINATION);
        panel.addLeftFieldAndLabel(CargoBizMetafield.BL_SHIPPER_AS_STRING);
        panel.addRightFieldAndLabel(CargoBizMetafield.BL_CONSIGNEE_AS_STRING);
        panel.addLeftFieldAndLabel(InventoryCargoField.BL_MANIFESTED_QTY);
        panel.addRightFieldAndLabel(CargoBizMetafield.BL_RELEASED_QTY);
        panel.addLeftFieldAndLabel(InventoryCargoField.BL_AGENT);
        panel.addRightFieldAndLabel(CargoBizMetafield.BL_ENTERED_QTY);
        panel.addLeftFieldAndLabel(InventoryCargoField.BL_EXAM);
        panel.addRightFieldAndLabel(InventoryCargoField.BL_INBOND);

        // From here the notify-party name, address and contact fields go only to the right column,
        // with party 1 before party 2 in each pair; the trucking company is then added on the
        // left.
        panel.addRightFieldAndLabel(InventoryCargoField.BL_NOTIFY_PARTY1_NAME);
        panel.addRightFieldAndLabel(InventoryCargoField.BL_NOTIFY_PARTY2_NAME);

        panel.addRightFieldAndLabel(InventoryCargoField.BL_NOTIFY_PARTY1_ADDRESS1);
        panel.addRightFieldAndLabel(InventoryCargoField.BL_NOTIFY_PARTY2_ADDRESS1);
        panel.addRightFieldAndLabel(InventoryCargoField.BL_NOTIFY_PARTY1_CONTACT_NO1);
        panel.addRightFieldAndLabel(InventoryCargoField.BL_NOTIFY_PARTY2_CONTACT_NO1);
        panel.addLeftFieldAndLabel(InventoryCargoField.BL_BOND_TRUCKING_COMPANY);

        // Notes are added last and span both columns, so they come after every two-column field.
        panel.addSpanBothColumnsFieldAndLabel(InventoryCargoField.BL_NOTES);
        return panel;
    }

    /**
     * Tabs appear in the order they are added: items first, then units.
     */
    private AbstractLayoutPanel createTabPanel(Map inWidgets) {
        TabLayoutPanel tabPane = new TabLayoutPanel();
        tabPane.addTab(new TabPanel(CargoPropertyKeys.BL_ITEMS,
                createItemPane(inWidgets)));
        tabPane.addTab(new TabPanel(CargoPropertyKeys.BL_UNITS,
                createUnitPane(inWidgets)));

        return tabPane;
    }

    private AbstractLayoutPanel createItemPane(Map inWidgets) {
        SingleFieldLayoutPanel panel = new SingleFieldLayoutPanel(inWidgets);
        // The field is set without a label, so the tab title is the only text naming it.
        panel.setFieldWithoutLabel(CargoBizMetafield.BILL_OF_LADING_BLITEM_TABLE_KEY);

        return panel;
    }

    private AbstractLayoutPanel createUnitPane(Map inWidgets) {
        SingleFieldLayoutPanel panel = new SingleFieldLayoutPanel(inWidgets);
        // The units tab holds the field keyed by the goods table key.
        panel.setFieldWithoutLabel(CargoBizMetafield.BILL_OF_LADING_GOODS_TABLE_KEY);

        return panel;
    }
}
