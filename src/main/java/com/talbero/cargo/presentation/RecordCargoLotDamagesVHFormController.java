/*
 * Batch form whose damages widget shows the damage gkeys from the value holder instead of the
 * damages field itself.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.ui.BatchValueHolderFormController;
import com.talbero.framework.util.ValueHolder;

public class RecordCargoLotDamagesVHFormController extends BatchValueHolderFormController {
    public Object getValueForWidget(MetafieldId inMetafieldId, ValueHolder inValues) {
        // Only the damages metafield is remapped to the compound gkey field; every other widget
        // reads its own field.
        if (InventoryCargoField.CRGDMG_DMGS.equals(inMetafieldId))
            return inValues.getFieldValue(CargoCompoundField.CRGDMG_DMGS_GKEY);
        else
            return inValues.getFieldValue(inMetafieldId);
    }
}
