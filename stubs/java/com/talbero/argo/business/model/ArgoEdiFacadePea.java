// Stand-in for the host platform: EDI lookups over the store; bean "argoEdiFacade".
package com.talbero.argo.business.model;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.EdiFacility;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.ReleaseTransactionDocument;
import com.talbero.argo.business.api.ArgoEdiFacade;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.argo.business.api.IReleaseMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ArgoEdiFacadePea implements ArgoEdiFacade {
	public List findEdiReleaseMapsForEdiCodes(String inMsgTypeId, Set<String> inEdiCodes, String inMsgVersion, String inMsgReleaseNbr,
											  LogicalEntityEnum inEntity) throws BizViolation {
		List<EdiReleaseMap> found = new ArrayList<>();
		for (Object o : HibernateApi.getInstance().getStoredEntities("EdiReleaseMap")) {
			EdiReleaseMap map = (EdiReleaseMap) o;
			if (matches(inMsgTypeId, map.getEdirelmapMsgTypeId()) && inEdiCodes != null && inEdiCodes.contains(map.getEdirelmapEdiCode())
					&& matches(inMsgVersion, map.getEdirelmapMsgVersion()) && matches(inMsgReleaseNbr, map.getEdirelmapMsgReleaseNbr())
					&& (inEntity == null || map.getEdirelmapLogicalEntity() == null || inEntity.equals(map.getEdirelmapLogicalEntity()))) {
				found.add(map);
			}
		}
		if (found.isEmpty()) {
			throw BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, "Release map for EDI code", inEdiCodes);
		}
		return found;
	}

	public CarrierVisit findVesselVisit(EdiPostingContext inContext, EdiFacility inEdiFacility, EdiVesselVisit inEdiVv, LineOperator inLine,
										RoutingPoint inPort, boolean inIsInbound) throws BizViolation {
		Facility fcy = ArgoEdiUtils.findFacility(inContext, inEdiFacility);
		if (fcy == null && inPort != null) {
			fcy = ArgoEdiUtils.findActiveFacilityByRoutingPoint(inPort);
		}
		return findVesselVisit(inContext, null, fcy != null ? fcy : inContext.getFacility(), inEdiVv, inLine, inIsInbound);
	}

	public CarrierVisit findVesselVisit(EdiPostingContext inContext, Complex inComplex, Facility inFacility, EdiVesselVisit inEdiVv, LineOperator inLine,
										boolean inIsInbound) throws BizViolation {
		if (inEdiVv == null) {
			throw BizViolation.create(ArgoPropertyKeys.MISSING_REQD_FIELD, null, "ediVesselVisit");
		}
		CarrierVisit cv = null;
		if (ArgoEdiUtils.isNotEmpty(inEdiVv.getVisitId())) {
			cv = CarrierVisit.findVesselVisit(inFacility, inEdiVv.getVisitId().trim());
		} else {
			String vessel = ArgoEdiUtils.isNotEmpty(inEdiVv.getVesselId()) ? inEdiVv.getVesselId() : inEdiVv.getVesselName();
			String voyage = inIsInbound ? first(inEdiVv.getInVoyageNbr(), inEdiVv.getInOperatorVoyageNbr())
					: first(inEdiVv.getOutVoyageNbr(), inEdiVv.getOutOperatorVoyageNbr());
			cv = VesselVisitFinderPea.find(inFacility, inEdiVv.getVesselIdConvention(), vessel, voyage, inIsInbound);
		}
		if (cv == null) {
			throw BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, "vessel visit",
					first(inEdiVv.getVisitId(), first(inEdiVv.getVesselId(), inEdiVv.getVesselName())));
		}
		return cv;
	}

	public CarrierVisit findVesselVisitForRelease(EdiPostingContext inContext, ReleaseTransactionDocument.ReleaseTransaction inRelease, IReleaseMap inMap,
												  Facility inFacility, Complex inComplex) throws BizViolation {
		if (inRelease == null || inRelease.getEdiVesselVisit() == null) {
			return null;
		}
		boolean inbound = UnitCategoryEnum.IMPORT.equals(ArgoEdiUtils.determineCategory(inRelease));
		return findVesselVisit(inContext, inComplex, inFacility != null ? inFacility : inContext.getFacility(), inRelease.getEdiVesselVisit(), null, inbound);
	}

	private static boolean matches(String inWanted, String inHave) {
		return inWanted == null || inHave == null || inWanted.equals(inHave);
	}

	private static String first(String inA, String inB) {
		return ArgoEdiUtils.isNotEmpty(inA) ? inA.trim() : inB;
	}
}
