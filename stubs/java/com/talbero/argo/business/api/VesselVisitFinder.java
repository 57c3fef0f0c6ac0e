// Stand-in for the host platform: finds (and, for tests, creates) vessel visits; bean "vesselVisitFinder".
package com.talbero.argo.business.api;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;

import java.util.Date;

public interface VesselVisitFinder {
	CarrierVisit createTestVesselVisit(Facility inFacility, String inVesselId, String inServiceId, String inLineId, String inCvId, String inVesselName,
									   String inIbVoyNbr, String inObVoyNbr, String inVvdId, String inIbOperatorVoyNbr, String inObOperatorVoyNbr, Date inEta);

	/** The details of the latest active visit of the vessel (by id, or name with convention VESNAME), as the holds' guardian. */
	Guardian findVesselByEncoding(String inVesselId, String inConvention);

	/** The active visit of the vessel (by id, or name with convention VESNAME) at the facility, matching the voyage when given. */
	CarrierVisit findVesselVisitForReleaseEdi(Complex inComplex, Facility inFacility, String inConvention, String inVesselId, String inVoyageNbr,
											  boolean inIsInbound, String inLineId, boolean inCreate);
}
