package com.talbero.cargo.presentation;

import com.talbero.services.presentation.controller.RecordEventFormController;

public class BillOfLadingRecordEventFormController extends RecordEventFormController {

	/**
	 * This returns the Entity Name that this controller binds to
	 */
	protected String getServiceableEntityId() {
		// Record events from this form are bound to the BillOfLading entity.
		return "BillOfLading";
}
}
