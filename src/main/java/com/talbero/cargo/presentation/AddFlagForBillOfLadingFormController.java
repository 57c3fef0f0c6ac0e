/*
 * Sets up the generic add-flag form for bills of lading by setting the entity name and parent
 * window before the superclass initializes the form.
 */
package com.talbero.cargo.presentation;

import com.talbero.argo.presentation.controller.AddFlagFormController;

public class AddFlagForBillOfLadingFormController extends AddFlagFormController
{
	@Override
	public boolean initForm()
	{
		setAttribute("entityname", "BillOfLading");
		setAttribute("parentWindow", getParentWindow());
		return super.initForm();
	}
}
