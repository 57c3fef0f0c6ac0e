/*
 * Adapts the generic add-flag form so that flags started from a cargo lot apply to the lot's unit.
 * initForm names the entity Unit, and getPrimaryKeys turns the lot key into the unit key.
 */
package com.talbero.cargo.presentation;

import com.talbero.argo.presentation.controller.AddFlagFormController;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.presentation.FrameworkPresentationUtils;

import java.io.Serializable;

public class AddFlagForCargoLotFormController extends AddFlagFormController
{

	@Override
	public boolean initForm()
	{
		setAttribute("entityname", "Unit");
		setAttribute("parentWindow", getParentWindow());
		return super.initForm();
	}

	/**
	 * Gets primary keys.
	 * @return array of primary keys.
	 */
	public Serializable[] getPrimaryKeys()
	{
		Serializable cargoLotPrimaryKey = getBaseEntityGkey();

		// When the form has no base entity key, the parent entity's key is used as the cargo lot
		// key.
		if (cargoLotPrimaryKey == null)
			cargoLotPrimaryKey = getBaseEntityParentsGkey();
		// The lot's LOT_UNIT_GKEY field supplies the single key returned.
		Serializable unitGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("CargoLot", cargoLotPrimaryKey, CargoCompoundField.LOT_UNIT_GKEY);
		return new Serializable[]{unitGkey};
	}
}
