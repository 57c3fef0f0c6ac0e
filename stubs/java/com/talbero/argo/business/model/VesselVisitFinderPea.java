// Stand-in for the host platform: vessel visits found over the store; bean "vesselVisitFinder".
package com.talbero.argo.business.model;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.api.Guardian;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;

import java.util.Date;

public class VesselVisitFinderPea implements VesselVisitFinder {
	public static final String CONVENTION_NAME = "VESNAME";

	public CarrierVisit createTestVesselVisit(Facility inFacility, String inVesselId, String inServiceId, String inLineId, String inCvId,
											  String inVesselName, String inIbVoyNbr, String inObVoyNbr, String inVvdId, String inIbOperatorVoyNbr,
											  String inObOperatorVoyNbr, Date inEta) {
		CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(inFacility, inCvId);
		cv.setCarrierVehicleId(inVesselId);
		cv.setCarrierOperator(inLineId == null ? null : LineOperator.findOrCreateLineOperator(inLineId));
		cv.setCarrierIbVoyNbr(inIbVoyNbr);
		cv.setCarrierObVoyNbr(inObVoyNbr);
		return cv;
	}

	public Guardian findVesselByEncoding(String inVesselId, String inConvention) {
		CarrierVisit cv = find(null, inConvention, inVesselId, null, true);
		return cv == null ? null : cv.getCvCvd();
	}

	public CarrierVisit findVesselVisitForReleaseEdi(Complex inComplex, Facility inFacility, String inConvention, String inVesselId, String inVoyageNbr,
													 boolean inIsInbound, String inLineId, boolean inCreate) {
		return find(inFacility, inConvention, inVesselId, inVoyageNbr, inIsInbound);
	}

	/** The latest active vessel visit of the vessel (vehicle id, or operator-given name) at the facility (any when null). */
	static CarrierVisit find(Facility inFacility, String inConvention, String inVesselId, String inVoyageNbr, boolean inIsInbound) {
		if (inVesselId == null) {
			return null;
		}
		CarrierVisit found = null;
		for (Object o : HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("CarrierVisit")
				.addDqPredicate(PredicateFactory.eq(ArgoField.CV_CARRIER_MODE, LocTypeEnum.VESSEL)))) {
			CarrierVisit cv = (CarrierVisit) o;
			boolean vessel = inVesselId.equals(cv.getCarrierVehicleId()) || CONVENTION_NAME.equals(inConvention) && inVesselId.equals(cv.getCvId());
			String voyage = inIsInbound ? cv.getCarrierIbVoyNbr() : cv.getCarrierObVoyNbr();
			if (vessel && cv.isVisitPhaseActive() && (inFacility == null || inFacility.equals(cv.getCvFacility()))
					&& (inVoyageNbr == null || inVoyageNbr.equals(voyage))) {
				found = cv;
			}
		}
		return found;
	}
}
