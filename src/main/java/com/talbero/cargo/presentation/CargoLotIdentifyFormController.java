/*
 * Identify form for a cargo lot that pre-fills the total-weight field with the weight of a single
 * item. initForm computes the current total weight divided by the current quantity, and
 * afterValuesAssigned writes the result to the widget.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;

public class CargoLotIdentifyFormController extends FormController {

	private Double _weightForOne;

	@Override
	public boolean initForm() {
		Double lotCurrentQuantity = (Double) FrameworkPresentationUtils.getEntityFieldValue("CargoLot", getEntityGkey(), InventoryCargoField.LOT_QUANTITY);
		Double lotCurrentWeight = (Double) FrameworkPresentationUtils.getEntityFieldValue("CargoLot", getEntityGkey(), InventoryCargoField.LOT_WEIGHT_TOTAL_KG);
		// Skipped when either value is missing or the quantity is zero, which leaves _weightForOne
		// null. For example, 1200 kg over 40 items gives 30.
		if (lotCurrentWeight != null && lotCurrentQuantity != null && lotCurrentQuantity != 0d) {
			_weightForOne = lotCurrentWeight / lotCurrentQuantity;
		}
		return super.initForm();
	}

	@Override
	protected void afterValuesAssigned()
	{
		super.afterValuesAssigned();
		ICarinaWidget quantity = getFormWidget(InventoryCargoField.LOT_WEIGHT_TOTAL_KG);
		if(quantity != null) {
			quantity.setValue(_weightForOne);
		}
	}
}
