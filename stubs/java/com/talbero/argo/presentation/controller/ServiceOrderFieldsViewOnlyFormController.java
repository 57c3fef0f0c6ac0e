// Stand-in for the host platform: the service order forms' base: service order fields required on demand.
package com.talbero.argo.presentation.controller;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;

public class ServiceOrderFieldsViewOnlyFormController extends FormController {
	/** The billing party is required for the service orders of the given kind (setting value). */
	protected void makeServiceOrderBillingPartyFieldRequired(String inSettingValue, MetafieldId inBillingPartyField) {
		makeRequired(inBillingPartyField);
	}

	protected void makeServiceOrderNbrFieldRequired(String inSettingValue, MetafieldId inNbrField) {
		makeRequired(inNbrField);
	}

	/** The number becomes read-only when numbers are generated; the stand-in generates none, so unchanged. */
	protected FieldUsage makeServiceOrderNbrReadOnly(FieldUsage inField, String inSettingValue, MetafieldId inNbrField) {
		return inField;
	}

	private void makeRequired(MetafieldId inField) {
		ICarinaWidget widget = getFormWidget(inField);
		if (widget != null) {
			widget.setRequired(true);
		}
	}
}
