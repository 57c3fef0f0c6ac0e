/*
 * Guards and prefills cargo lot damage forms. initForm refuses to open the repair form when the
 * lot is marked repaired or has an empty damage list. It refuses any of these forms for a lot
 * whose quantity is zero or below, and it shows an error dialog each time it refuses. Otherwise
 * the lot quantity prefills the damage and repaired quantity widgets, which are locked when the
 * lot has an identified lot id.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;

public class CargoLotDamagesFormController extends FormController {
  /**
   * Loaded in initForm and copied into the quantity widgets in afterValuesAssigned.
   */
  private Double _quantity;
  /**
   * A non-null value means the quantity widgets are disabled.
   */
  private String _cargoLotIdentifiedId;

  @Override
  public boolean initForm() {
    if ("FORM_REPAIR_CARGO_LOT_DAMAGES".equals(getVariform().getVariformId())) {
      MetafieldIdList lotFields = new MetafieldIdList(new MetafieldId[]{InventoryCargoField.LOT_DAMAGES, InventoryCargoField.LOT_DMG_SEVERITY});
      ValueObject lotVao = FrameworkPresentationUtils.getEntityFieldValues("CargoLot", getEntityGkey(), lotFields, false);

      Serializable[] lotDamages = (Serializable[]) lotVao.getFieldValue(InventoryCargoField.LOT_DAMAGES);
      CargoDamageSeverityEnum dmgSeverity = (CargoDamageSeverityEnum) lotVao.getFieldValue(InventoryCargoField.LOT_DMG_SEVERITY);
      // A null damage array does not block the form; only a present but empty one does, or a
      // REPAIRED severity.
      if (CargoDamageSeverityEnum.REPAIRED.equals(dmgSeverity) || (lotDamages != null && Integer.valueOf(0).equals(lotDamages.length))) {
          MessageDialog.showMessageDialog(BizViolation.create(CargoPropertyKeys.NO_DAMAGE_FOR_REPAIR, null, null), null, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);
        return false;
      }
    }

    _quantity = (Double)FrameworkPresentationUtils.getEntityFieldValue("CargoLot", getEntityGkey(), InventoryCargoField.LOT_QUANTITY);
    // A null quantity passes both checks, and the widgets are later set to null.
    if ((_quantity != null) && (_quantity <= 0.0)) {
        MessageDialog.showMessageDialog(BizViolation.create(CargoPropertyKeys.ERRKEY_LOT_QTY_CANNOT_BE_ZERO, null), null, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);
      return false;
    }
    if (ZERO.equals(_quantity)) {
        MessageDialog.showMessageDialog(BizViolation.create(CargoPropertyKeys.LOT_QTY_ZERO, null, null), null, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);
      return false;
    }
    // Read from the CargoLotIdentified entity using the same gkey; a lot without an identified id
    // leaves this null and keeps the widgets editable.
    _cargoLotIdentifiedId = (String)FrameworkPresentationUtils.getEntityFieldValue("CargoLotIdentified", getEntityGkey(), InventoryCargoField.LOT_ID);

    return super.initForm();
  }

  @Override
  protected void afterValuesAssigned() {
    super.afterValuesAssigned();
    ICarinaWidget quantity = getFormWidget(CargoBizMetafield.LOT_DAMAGE_QUANTITY);
    if (quantity != null) {
      quantity.setValue(_quantity);
      if (_cargoLotIdentifiedId != null) {

         quantity.setEnabled(false);
      }
    }
    ICarinaWidget repairedQtyWidg = getFormWidget(CargoBizMetafield.LOT_REPAIRED_QUANTITY);
    if (repairedQtyWidg != null) {
      repairedQtyWidg.setValue(_quantity);
      if (_cargoLotIdentifiedId != null) {

        repairedQtyWidg.setEnabled(false);
      }
    }
  }

  private static final Double ZERO = 0.0;
}
