package com.talbero.cargo.presentation;

/**
 * Damages form that hides the post, add and delete row buttons.
 *
 */
public class RecordCargoLotRepairDamagesVHFormController extends RecordCargoLotDamagesVHFormController {

  /**
   * Ignores inEnable and skips the parent's logic; it only hides the row buttons, and only when a
   * processor exists.
   */
  public void enableWidgets(boolean inEnable) {
    if (null != getValueHolderCollectorUiProcessor()) {
      getValueHolderCollectorUiProcessor().hidePostNewRowButton();
      getValueHolderCollectorUiProcessor().hideAddRowButton();
      getValueHolderCollectorUiProcessor().hideDeleteRowButton();
    }
  }
}
