/*
 * Line-item form widget for cargo damages that defines the form fields, the table columns and a
 * two-column layout. The damage type widget is switched to the cargo damage type LOV. A listener
 * on that widget looks up the selected type's ID, shows it in the ID widget and remembers the type
 * gkey in _selectedDamageTypeGkey. setValueInTableModel later writes that gkey into the row values
 * when the ID field is stored, and getValueForWidget reads the type back from the gkey field. In
 * VIEW_ONLY display mode, every form widget and both row buttons are disabled whatever flag is
 * passed.
 */
package com.talbero.cargo.ulc.server.application.view.component;

import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.ulc.server.application.view.component.AbstractBatchingLineItemFormWidget;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.presentation.CargoLovFactory;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.util.DisplayMode;
import com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.ILayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.NullSafeLayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.widget.AbstractFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.AbstractLovFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.event.FormValueEvent;
import com.talbero.framework.ulc.server.application.view.panel.TwoColumnMultipleFieldLayoutPanel;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryPropertyKeys;
import com.ulcjava.base.application.ULCComponent;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class CargoDamageFormWidget extends AbstractBatchingLineItemFormWidget {

    /**
     * Holds the gkey of the last non-null damage type picked in the listener. When the ID field is
     * written, setValueInTableModel copies it into the row and then resets it to null, so each
     * selection is applied at most once. It stays null while no selection is pending.
     */
    private Serializable _selectedDamageTypeGkey;

    /**
     * Constructs an instance of this class with the given field info.
     *
     * @param inFieldUsage     - main field usage about this widget.
     * @param inOpenInNewRowMode must be <code>true</code> if widget is to be always opened on a new row,
     *                           <code>false</code> otherwise.
     */
    public CargoDamageFormWidget(FieldUsage inFieldUsage, boolean inOpenInNewRowMode) {
        // The literal "CargoDamage" and the translated single-item and all-items labels are handed
        // to the base class together with the new-row flag.
        super(inFieldUsage, "CargoDamage", ViewHelper.getTranslation(InventoryPropertyKeys.DAMAGE_ITEM),
                ViewHelper.getTranslation(InventoryPropertyKeys.ALL_DAMAGE_ITEMS), inOpenInNewRowMode);
    }

    @Override
    protected IFormWidget createWidgetForField(MetafieldId inMetafieldId) {
        IFormWidget widget = super.createWidgetForField(inMetafieldId);
        // Only the compound CRGDMG_DMGS field gets the LOV key. The cast requires the base class
        // to return an AbstractLovFormWidget for it, or a ClassCastException is thrown.
        if (inMetafieldId.equals(CargoCompoundField.CRGDMG_DMGS)) { // use the cargo damage type LOV for this widget
            AbstractLovFormWidget wdgt = (AbstractLovFormWidget) widget;
            wdgt.setLovKey(CargoLovFactory.CARGO_DAMAGE_TYPE_KEY);
        }
        return widget;
    }

    /**
     * This widget reports no equipment class.
     */
    @Nullable
    protected EquipClassEnum getEqClass() {
        return null;
    }

    /**
     * The form list holds the damage type and its ID side by side. disableWidgets also walks this
     * list and uses each widget without a null check, so every id added here must have a form
     * widget.
     */
    protected MetafieldIdList getFormFields() {
        MetafieldIdList damageFields = new MetafieldIdList();
        damageFields.add(InventoryCargoField.CRGDMG_DMGS);
        damageFields.add(CargoCompoundField.CRGDMG_DMGS_ID);
        damageFields.add(InventoryCargoField.CRGDMG_SEVERITY);
        damageFields.add(InventoryCargoField.CRGDMG_QUANTITY);
        damageFields.add(InventoryCargoField.CRGDMG_REPORTED);
        damageFields.add(InventoryCargoField.CRGDMG_REPAIRED);
        damageFields.add(InventoryCargoField.CRGDMG_DESCRIPTION);
        damageFields.add(InventoryCargoField.CRGDMG_REPAIR_REMARKS);

        return damageFields;
    }

    /**
     * The table columns match the form fields except CRGDMG_DMGS, so rows show the damage type ID
     * rather than its gkey.
     */
    protected MetafieldIdList getTableFields() {
        MetafieldIdList damageFields = new MetafieldIdList();
        damageFields.add(CargoCompoundField.CRGDMG_DMGS_ID);
        damageFields.add(InventoryCargoField.CRGDMG_SEVERITY);
        damageFields.add(InventoryCargoField.CRGDMG_QUANTITY);
        damageFields.add(InventoryCargoField.CRGDMG_REPORTED);
        damageFields.add(InventoryCargoField.CRGDMG_REPAIRED);
        damageFields.add(InventoryCargoField.CRGDMG_DESCRIPTION);
        damageFields.add(InventoryCargoField.CRGDMG_REPAIR_REMARKS);
        return damageFields;
    }

    /**
     * The ID field ignores inValue and applies only the remembered selection. For example, if the
     * listener stored gkey 42, storing the ID sets both CRGDMG_DMGS and CRGDMG_DMGS_GKEY to 42 and
     * then clears the field. Storing CRGDMG_DMGS as 42 instead looks up the ID of type 42 and sets
     * the ID and the gkey. A null value sets both to null. Every other field is copied as is.
     */
    public void setValueInTableModel(MetafieldId inMetafieldId, Object inValue, ValueObject inValues) {
        // for damage ID the value is not in its table model field
        if (CargoCompoundField.CRGDMG_DMGS_ID.equals(inMetafieldId)) {
            // take the gkey remembered from the last damage type selection
            if (_selectedDamageTypeGkey != null) {
                inValues.setFieldValue(InventoryCargoField.CRGDMG_DMGS, _selectedDamageTypeGkey);
                inValues.setFieldValue(CargoCompoundField.CRGDMG_DMGS_GKEY, _selectedDamageTypeGkey);
                _selectedDamageTypeGkey = null;
            }
        } else if (InventoryCargoField.CRGDMG_DMGS.equals(inMetafieldId)) {
            // inValue must be Serializable or null, or this cast throws.
            Serializable primaryKey = (Serializable) inValue;
            // find type ID and set that also
            Object id = (inValue == null) ? null :
                    ViewHelper.getEntityFieldValue("CargoDamageType", primaryKey, InventoryCargoField.CRGDMGTYP_ID);
            inValues.setFieldValue(CargoCompoundField.CRGDMG_DMGS_ID, id);
            // always set the gkey as well, even when the ID is null
            inValues.setFieldValue(CargoCompoundField.CRGDMG_DMGS_GKEY, primaryKey);
        } else {
            // set field value into table model values.
            inValues.setFieldValue(inMetafieldId, inValue);
        }
    }

    /**
     * The damage type widget is filled from CRGDMG_DMGS_GKEY, the field that setValueInTableModel
     * always writes, not from CRGDMG_DMGS itself. It returns null when no gkey has been set.
     */
    protected Object getValueForWidget(MetafieldId inMetafieldId, ValueHolder inValues) {
        if (InventoryCargoField.CRGDMG_DMGS.equals(inMetafieldId)) {
            Object currentValue = inValues.getFieldValue(CargoCompoundField.CRGDMG_DMGS_GKEY);
            return currentValue;
        } else {
            return inValues.getFieldValue(inMetafieldId);
        }
    }

    protected ILayoutStrategy createLayout() {
        return new CargoDamageLayoutStrategy();
    }


    /**
     * The left column gets type, quantity and repaired, and the right column gets severity,
     * reported, description and repair remarks. The ID field is in the form list but is not placed
     * here.
     */
    private static class CargoDamageLayoutStrategy extends NullSafeLayoutStrategy {
        @SuppressWarnings({"unchecked"})
        protected ULCComponent safeLayout(Map inOrderedFormWidgets) {
            TwoColumnMultipleFieldLayoutPanel panel = new TwoColumnMultipleFieldLayoutPanel(inOrderedFormWidgets);
            panel.addLeftFieldAndLabel(InventoryCargoField.CRGDMG_DMGS);
            panel.addRightFieldAndLabel(InventoryCargoField.CRGDMG_SEVERITY);
            panel.addLeftFieldAndLabel(InventoryCargoField.CRGDMG_QUANTITY);
            panel.addRightFieldAndLabel(InventoryCargoField.CRGDMG_REPORTED);
            panel.addLeftFieldAndLabel(InventoryCargoField.CRGDMG_REPAIRED);
            panel.addRightFieldAndLabel(InventoryCargoField.CRGDMG_DESCRIPTION);
            panel.addRightFieldAndLabel(InventoryCargoField.CRGDMG_REPAIR_REMARKS);
            return panel.getComponent();
        }
    }

    /**
     * Keeps the damage type ID widget in step with the selected damage type.
     */
    @Override
    protected void configureComponent() {
        super.configureComponent();
        // This runs after super.configureComponent(), so the base setup is done before the
        // listener is attached to the damage type widget.
        IFormWidget cargoDamagesWidget = getFormWidget(InventoryCargoField.CRGDMG_DMGS);
        cargoDamagesWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
            protected void safeValueChanged(FormValueEvent inEvent) {
                // A null source or null value is ignored, so clearing the type leaves both the
                // remembered gkey and the ID widget unchanged.
                if (inEvent.getFormWidgetSource() != null &&
                        inEvent.getFormWidgetSource().getValue() != null) {

                    Serializable newDamageTypeKey = (Serializable) inEvent.getFormWidgetSource().getValue();
                    _selectedDamageTypeGkey = newDamageTypeKey;
                    // The ID shown is read from the CargoDamageType entity by the newly selected
                    // key, which is the same lookup setValueInTableModel uses.
                    Object value = ViewHelper.getEntityFieldValue("CargoDamageType", newDamageTypeKey,
                            InventoryCargoField.CRGDMGTYP_ID);
                    IFormWidget cargoDamagesTypeIdWidget = getFormWidget(CargoCompoundField.CRGDMG_DMGS_ID);
                    // fireEvent is called through an AbstractFormWidget cast, so the ID widget
                    // must be of that class.
                    cargoDamagesTypeIdWidget.setValue(value);
                    ((AbstractFormWidget) cargoDamagesTypeIdWidget).fireEvent();
                }
            }
        });
    }

    /**
     * Based on the input param, logically enables or disables the widgets in this panel and its inner panels.
     * However, if the field usage set on this class has a VIEW_ONLY display mode set then all the widgets are
     * disabled.
     *
     * @param inEnableWidgets <code>true</code> if the widgets need enabling, <code>false</code> otherwise.
     */
    @Override
    protected void enableWidgets(boolean inEnableWidgets) {
        // VIEW_ONLY overrides the flag, so even a call with true disables everything.
        if (getFieldUsage().getDisplayMode() == DisplayMode.VIEW_ONLY) {
            disableWidgets();
        } else {
            super.enableWidgets(inEnableWidgets);
        }
    }

    /**
     * Disables all the widgets present on this panel.
     */
    private void disableWidgets() {
        // The loop disables the widget of each id in getFormFields, and the post-new-row and
        // delete-row buttons are disabled after it.
        MetafieldIdList list = getFormFields();
        for (Iterator itr = list.iterator(); itr.hasNext(); ) {
            MetafieldId fieldId = (MetafieldId) itr.next();
            IFormWidget widget = getFormWidget(fieldId);
            widget.setEnabled(false);
        }
        disablePostNewRowButton();
        disableDeleteRowButton();
    }
}
