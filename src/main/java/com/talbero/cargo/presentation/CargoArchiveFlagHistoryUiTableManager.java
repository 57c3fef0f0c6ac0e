package com.talbero.cargo.presentation;

import com.talbero.cargo.InventoryCargoArchiveField;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.inventory.presentation.ArchiveFlagHistoryUiTableManager;

import java.io.Serializable;

/**
 * Custom override for certain archive entities. Cargo archive entities uses different id field, so overridden here
 */

public class CargoArchiveFlagHistoryUiTableManager extends ArchiveFlagHistoryUiTableManager {

  /**
   * Archived entities carry the original gkey in AR_BL_ORIGINAL_GKEY, so the history key is read
   * from that field rather than from the base entity gkey.
   */
  protected Serializable getPrimaryKey() {
    return (Serializable) FrameworkPresentationUtils.getEntityFieldValue(getBaseEntityName(),
                                                                         getBaseEntityGkey(),
                                                                         InventoryCargoArchiveField.AR_BL_ORIGINAL_GKEY);
  }
}
