// Stand-in for the host platform: vessel visit updates from EDI; bean "argoVesselManager".
package com.talbero.argo.business.api;

import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.VisitDetails;

import java.util.Date;

public interface ArgoVesselManager {
	/** Records the inbound/outbound manifest numbers and dates given (non-null ones) on the visit details. */
	void updateVesselVisitDetailsForEdi(EdiPostingContext inContext, VisitDetails inVvd, String inIbManifestNbr, String inObManifestNbr,
										Date inIbManifestDate, Date inObManifestDate, EdiVesselVisit.VesselVisitFlexFields inFlexFields);
}
