/*
 * When a damage-type key is chosen in the damages batch table, this copies that key and the
 * matching damage-type ID into the row's compound fields, so dependent columns show the chosen
 * type.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.view.BatchVHSharedUiTableManager;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;

public class RecordCargoLotDamagesVHSharedUiTableManager extends BatchVHSharedUiTableManager {

  public void setDependentValuesInTableModel(MetafieldId inMetafieldId, Object inValue, ValueObject inValues) {
    // The lookup runs only for the damages field with a Long key. Any other field or value type
    // leaves the row as it is.
    if (InventoryCargoField.CRGDMG_DMGS.equals(inMetafieldId) && (inValue instanceof Long)) {
      Serializable primaryKey = (Serializable) inValue;

      Object id = inValue == null ? null : FrameworkPresentationUtils.getEntityFieldValue("CargoDamageType",
          primaryKey, InventoryCargoField.CRGDMGTYP_ID);
      inValues.setFieldValue(CargoCompoundField.CRGDMG_DMGS_ID, id);
      inValues.setFieldValue(CargoCompoundField.CRGDMG_DMGS_GKEY, primaryKey);
    }
  }
}
