// Stand-in for the host platform: a gate (truck) transaction as the cargo module reads it.
package com.talbero.argo.business.api;

import com.talbero.argo.business.model.CarrierVisit;

public interface ITruckTransaction {
	/** The carrier (vessel) visit of a direct transaction. */
	CarrierVisit getTranCarrierVisit();

	/** The slot on the truck. */
	String getTranCtrTruckPosition();

	Boolean getTranIsDirect();
}
