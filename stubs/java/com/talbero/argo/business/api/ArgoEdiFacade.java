// Stand-in for the host platform: the EDI lookups of posters: release maps and the vessel visit a message names; bean "argoEdiFacade".
package com.talbero.argo.business.api;

import com.talbero.argo.EdiFacility;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.ReleaseTransactionDocument;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.util.BizViolation;

import java.util.List;
import java.util.Set;

public interface ArgoEdiFacade {
	/** The release maps of the message type (and version/release when given) for these EDI codes and entity kind; refused when there is none. */
	List findEdiReleaseMapsForEdiCodes(String inMsgTypeId, Set<String> inEdiCodes, String inMsgVersion, String inMsgReleaseNbr, LogicalEntityEnum inEntity)
			throws BizViolation;

	/** The vessel visit of the EDI vessel visit at the EDI facility (else the facility at the port, else the posting's). */
	CarrierVisit findVesselVisit(EdiPostingContext inContext, EdiFacility inEdiFacility, EdiVesselVisit inEdiVv, LineOperator inLine, RoutingPoint inPort,
								 boolean inIsInbound) throws BizViolation;

	CarrierVisit findVesselVisit(EdiPostingContext inContext, Complex inComplex, Facility inFacility, EdiVesselVisit inEdiVv, LineOperator inLine,
								 boolean inIsInbound) throws BizViolation;

	/** The vessel visit a release names, as its release map says to match it (null when it names none). */
	CarrierVisit findVesselVisitForRelease(EdiPostingContext inContext, ReleaseTransactionDocument.ReleaseTransaction inRelease, IReleaseMap inMap,
										   Facility inFacility, Complex inComplex) throws BizViolation;
}
