/*
 * Adds the owning bill of lading key to the field changes of a submitted bill of lading unit form.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.view.ISharedUiTableManager;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;

public class BlUnitSubmitFormCommand extends SubmitFormCommand {

  @Override
  protected FieldChanges getFieldChanges() throws BizViolation {
    FieldChanges fieldChanges = super.getFieldChanges();
    fieldChanges.setFieldChange(InventoryCargoField.BLGDSBL_BL, getMasterPrimaryKey());
    return fieldChanges;
  }

  /**
   * The key comes first from the table manager stored under sourceTableSharedUiManager. It falls
   * back to masterRefFieldValue only when that manager reports no source key.
   */
  private Serializable getMasterPrimaryKey() {
    ISharedUiTableManager sourceFormController = (ISharedUiTableManager) getAttribute("sourceTableSharedUiManager");
    Serializable blGkey = sourceFormController.getSourcePrimaryKey();
    if (blGkey == null) {
      blGkey = (Serializable) getAttribute("masterRefFieldValue");
    }
    return blGkey;
  }
}
