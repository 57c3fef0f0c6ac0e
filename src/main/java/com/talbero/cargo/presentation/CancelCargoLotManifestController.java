/*
 * Lets the form submit either its single key or, in bulk update, all of its primary keys, and
 * hides the lot id field in bulk mode.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.web.CargoGuiMetafield;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;

import java.io.Serializable;

public class CancelCargoLotManifestController extends FormController{

  @Override
  public Serializable processPrimaryKeyForSubmitRequest() {
    if (isBulkUpdate()) {
      return getPrimaryKeys();
    }

    return super.processPrimaryKeyForSubmitRequest();
  }

  @Override
  protected void configure() {
    super.configure();
    ICarinaWidget widget = getFormWidget(CargoGuiMetafield.LOT_ID);
    // The field stays visible when editing a single record, and nothing happens when the form has
    // no lot id widget.
    if (widget != null && isBulkUpdate()) {
      widget.setVisible(false);
    }
  }
}
