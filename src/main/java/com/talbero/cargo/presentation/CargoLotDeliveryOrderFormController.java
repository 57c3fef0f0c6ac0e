/*
 * Delivery-order form for cargo lots that makes the billing party required and decides whether to
 * show and pre-fill the ordered-quantity field. initForm sets _showQuantityField and loads
 * _quantity before the superclass builds the form. includeField then drops the quantity field when
 * it is hidden, and afterValuesAssigned writes the stored quantity into its widget. Bulk updates
 * submit all selected primary keys.
 */
package com.talbero.cargo.presentation;

import com.talbero.argo.presentation.controller.ServiceOrderFieldsViewOnlyFormController;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.ICarinaWidget;

import java.io.Serializable;

public class CargoLotDeliveryOrderFormController extends ServiceOrderFieldsViewOnlyFormController {

	private final String _billingPartySettingValue = "DELIVERY_ORDER";

	@Override
	protected void configure() {
		super.configure();
		// Set billing party field as required.
		makeServiceOrderBillingPartyFieldRequired(_billingPartySettingValue, CargoBizMetafield.SRVO_BILLING_PARTY);
	}

	@Override
	public boolean initForm() {
		// The quantity field is hidden for bulk updates and for lots that already carry an
		// identified lot id. It stays shown only for a single lot whose id is null or empty.
		if(isBulkUpdate()) {
			_showQuantityField = false;
		} else {
			String lotId = (String) FrameworkPresentationUtils.getEntityFieldValue("CargoLotIdentified", getEntityGkey(), InventoryCargoField.LOT_ID);
			if (lotId != null && !lotId.isEmpty()) {
				_showQuantityField = false;
			}
		}
		if (_showQuantityField) {
			// Loaded before super.initForm, so the value is already set when afterValuesAssigned
			// writes it.
			_quantity = (Double) FrameworkPresentationUtils.getEntityFieldValue("CargoLot", getEntityGkey(), InventoryCargoField.LOT_QUANTITY);
		}
		return super.initForm();
	}

	@Override
	protected boolean includeField(FieldUsage inFieldUsage) {
		if (CargoBizMetafield.CRG_DO_QUANTITY_ORDERED.equals(inFieldUsage.getMetafieldId()) && !_showQuantityField) {
			return false;
		}
		return super.includeField(inFieldUsage);
	}

	@Override
	protected void afterValuesAssigned() {
		super.afterValuesAssigned();
		if (_showQuantityField) {
			ICarinaWidget quantity = getFormWidget(CargoBizMetafield.CRG_DO_QUANTITY_ORDERED);
			if (quantity != null) {
				quantity.setValue(_quantity);
			}
		}
	}

	@Override
	public Serializable processPrimaryKeyForSubmitRequest() {
		if(isBulkUpdate()) {
			return getPrimaryKeys();
		} else {
			return super.processPrimaryKeyForSubmitRequest();
		}
	}

	/**
	 * Starts true; initForm can only turn it off.
	 */
	private boolean _showQuantityField = true;
	private Double _quantity;

}
