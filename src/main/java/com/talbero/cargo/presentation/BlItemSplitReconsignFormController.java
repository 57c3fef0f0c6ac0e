/*
 * In bulk update, submits the form's list of primary keys; otherwise it falls back to the
 * inherited single-key handling.
 */
package com.talbero.cargo.presentation;

import com.talbero.framework.presentation.ui.FormController;

import java.io.Serializable;

public class BlItemSplitReconsignFormController extends FormController {

  @Override
  public Serializable processPrimaryKeyForSubmitRequest() {
    if (isBulkUpdate()) {
      return getPrimaryKeys();
    }

    return super.processPrimaryKeyForSubmitRequest();
  }
}
