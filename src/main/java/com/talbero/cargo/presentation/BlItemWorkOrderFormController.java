/*
 * Extends the inherited cargo lot work order form setup by passing the fixed setting value and the
 * billing party field to makeServiceOrderBillingPartyFieldRequired.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.CargoBizMetafield;

public class BlItemWorkOrderFormController extends CargoLotWorkOrderFormController {

  private final String _billingPartySettingValue = "CARGO_WORK_ORDER";

  @Override
  protected void configure() {
    super.configure();
    makeServiceOrderBillingPartyFieldRequired(_billingPartySettingValue, CargoBizMetafield.SRVO_BILLING_PARTY);
  }
}
