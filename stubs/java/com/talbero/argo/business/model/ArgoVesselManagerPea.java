// Stand-in for the host platform: vessel visit updates from EDI; bean "argoVesselManager".
package com.talbero.argo.business.model;

import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.business.api.ArgoVesselManager;

import java.util.Date;

public class ArgoVesselManagerPea implements ArgoVesselManager {
	public void updateVesselVisitDetailsForEdi(EdiPostingContext inContext, VisitDetails inVvd, String inIbManifestNbr, String inObManifestNbr,
											   Date inIbManifestDate, Date inObManifestDate, EdiVesselVisit.VesselVisitFlexFields inFlexFields) {
		if (inIbManifestNbr != null) {
			inVvd.setCvdIbManifestNbr(inIbManifestNbr);
		}
		if (inObManifestNbr != null) {
			inVvd.setCvdObManifestNbr(inObManifestNbr);
		}
		if (inIbManifestDate != null) {
			inVvd.setCvdIbManifestDate(inIbManifestDate);
		}
		if (inObManifestDate != null) {
			inVvd.setCvdObManifestDate(inObManifestDate);
		}
		inVvd.postFlexFields(inFlexFields);
	}
}
