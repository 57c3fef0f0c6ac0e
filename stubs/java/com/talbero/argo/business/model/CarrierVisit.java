// Stand-in for the host platform: a visit of a carrier (vessel, truck, train) to a facility, or a complex's generic visit.
package com.talbero.argo.business.model;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierModeEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CarrierVisit extends HibernatingEntity implements ILocation {
	private static final String GEN_PREFIX = "GEN_";
	private static final List<CarrierVisitPhaseEnum> PHASE_ORDER = Arrays.asList(CarrierVisitPhaseEnum.CREATED, CarrierVisitPhaseEnum.INBOUND,
			CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING, CarrierVisitPhaseEnum.COMPLETE, CarrierVisitPhaseEnum.DEPARTED,
			CarrierVisitPhaseEnum.CLOSED, CarrierVisitPhaseEnum.CANCELED);

	private Long cvGkey;
	private String cvId;
	private LocTypeEnum cvCarrierMode;
	private CarrierVisitPhaseEnum cvVisitPhase = CarrierVisitPhaseEnum.CREATED;
	private Complex cvComplex;
	private Facility cvFacility;
	private VisitDetails cvCvd;
	private Date cvATA;
	private Date cvATD;
	private Long cvVisitNbr;
	private ScopedBizUnit carrierOperator;
	private String carrierVehicleId;
	private String carrierIbVoyNbr;
	private String carrierObVoyNbr;
	private Date carrierStartWorkTime;
	private Set<ScopedBizUnit> cvAllowedLines = new HashSet<>();

	public CarrierVisit() {
	}

	/** A new visit with its visit details, saved in the store. */
	public static CarrierVisit create(Complex inComplex, Facility inFacility, LocTypeEnum inMode, String inCvId, VisitDetails inCvd) {
		CarrierVisit cv = new CarrierVisit();
		cv.setCvComplex(inComplex);
		cv.setCvFacility(inFacility);
		cv.setCvCarrierMode(inMode);
		cv.setCvId(inCvId);
		cv.setCarrierVehicleId(inCvId);
		HibernateApi.getInstance().save(cv);
		VisitDetails cvd = inCvd == null ? new VisitDetails() : inCvd;
		cvd.setCvdCv(cv);
		HibernateApi.getInstance().save(cvd);
		cv.setCvCvd(cvd);
		return cv;
	}

	public static CarrierVisit findCarrierVisit(Facility inFacility, LocTypeEnum inMode, String inCvId) throws BizViolation {
		return lookUp(inFacility, inMode, inCvId);
	}

	private static CarrierVisit lookUp(Facility inFacility, LocTypeEnum inMode, String inCvId) {
		DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit")
				.addDqPredicate(PredicateFactory.eq(ArgoField.CV_ID, inCvId))
				.addDqPredicate(PredicateFactory.eq(ArgoField.CV_CARRIER_MODE, inMode));
		if (inFacility != null && !isGenericId(inCvId)) {
			dq.addDqPredicate(PredicateFactory.eq(ArgoField.CV_FACILITY, inFacility));
		}
		List cvs = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		return cvs.isEmpty() ? null : (CarrierVisit) cvs.get(0);
	}

	public static CarrierVisit findVesselVisit(Facility inFacility, String inCvId) {
		return lookUp(inFacility, LocTypeEnum.VESSEL, inCvId);
	}

	public static CarrierVisit findTrainVisit(Complex inComplex, Facility inFacility, String inCvId) {
		return lookUp(inFacility, LocTypeEnum.TRAIN, inCvId);
	}

	public static CarrierVisit resolveCv(Facility inFacility, CarrierModeEnum inMode, String inCvId) {
		return lookUp(inFacility, LocTypeEnum.getEnum((String) inMode.getKey()), inCvId);
	}

	public static CarrierVisit findOrCreateVesselVisit(Facility inFacility, String inCvId) {
		return findOrCreate(inFacility, LocTypeEnum.VESSEL, inCvId);
	}

	public static CarrierVisit findOrCreateTrainVisit(Facility inFacility, String inCvId) {
		return findOrCreate(inFacility, LocTypeEnum.TRAIN, inCvId);
	}

	/** The active visit of the truck with this license, or a new one. */
	public static CarrierVisit findOrCreateActiveTruckVisit(Facility inFacility, String inTruckLicense) {
		DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit")
				.addDqPredicate(PredicateFactory.eq(ArgoField.CV_CARRIER_MODE, LocTypeEnum.TRUCK))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("carrierVehicleId"), inTruckLicense))
				.addDqPredicate(PredicateFactory.eq(ArgoField.CV_FACILITY, inFacility));
		for (Object o : HibernateApi.getInstance().findEntitiesByDomainQuery(dq)) {
			if (((CarrierVisit) o).isVisitPhaseActive()) {
				return (CarrierVisit) o;
			}
		}
		CarrierVisit tv = create(inFacility.getFcyComplex(), inFacility, LocTypeEnum.TRUCK, null, new TruckVisitDetails(inTruckLicense));
		tv.setCvId("TV" + tv.getCvGkey());
		tv.setCarrierVehicleId(inTruckLicense);
		return tv;
	}

	private static CarrierVisit findOrCreate(Facility inFacility, LocTypeEnum inMode, String inCvId) {
		CarrierVisit cv = lookUp(inFacility, inMode, inCvId);
		if (cv == null) {
			Complex cpx = inFacility != null ? inFacility.getFcyComplex() : ContextHelper.getThreadComplex();
			cv = create(cpx, inFacility, inMode, inCvId, LocTypeEnum.TRUCK.equals(inMode) ? new TruckVisitDetails(inCvId) : null);
		}
		return cv;
	}

	public static CarrierVisit findOrCreateGenericCv(Complex inComplex, LocTypeEnum inMode) {
		String id = LocTypeEnum.UNKNOWN.equals(inMode) ? GEN_PREFIX + "CARRIER" : GEN_PREFIX + inMode.getKey();
		DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit")
				.addDqPredicate(PredicateFactory.eq(ArgoField.CV_ID, id))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("cvComplex"), inComplex));
		List cvs = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		return cvs.isEmpty() ? create(inComplex, null, inMode, id, null) : (CarrierVisit) cvs.get(0);
	}

	public static CarrierVisit getGenericCarrierVisit(Complex inComplex) {
		return findOrCreateGenericCv(inComplex, LocTypeEnum.UNKNOWN);
	}

	public static CarrierVisit getGenericTruckVisit(Complex inComplex) {
		return findOrCreateGenericCv(inComplex, LocTypeEnum.TRUCK);
	}

	public static CarrierVisit getGenericVesselVisit(Complex inComplex) {
		return findOrCreateGenericCv(inComplex, LocTypeEnum.VESSEL);
	}

	public static boolean isGenericId(String inCvId) {
		return inCvId != null && inCvId.startsWith(GEN_PREFIX);
	}

	public static CarrierVisit hydrate(Serializable inGkey) {
		return (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, inGkey);
	}

	public static CarrierVisit loadByGkey(Serializable inGkey) {
		return hydrate(inGkey);
	}

	public static CarrierVisit findCarrierVisitByGkey(Serializable inGkey) {
		// a key given as text (cargoLotRamp passes the train visit's key as a String) is read as the Long key
		Serializable key = inGkey instanceof String && ((String) inGkey).matches("\\d+") ? Long.valueOf((String) inGkey) : inGkey;
		return (CarrierVisit) HibernateApi.getInstance().get(CarrierVisit.class, key);
	}

	public void arriveToFacility(Date inAta) {
		setCvATA(inAta == null ? new Date() : inAta);
		safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
	}

	/** Moves the phase forward only (never back). */
	public void safelyUpdateVisitPhase(CarrierVisitPhaseEnum inPhase) {
		if (PHASE_ORDER.indexOf(inPhase) > PHASE_ORDER.indexOf(cvVisitPhase)) {
			cvVisitPhase = inPhase;
		}
	}

	public void validateLineAllowed(ScopedBizUnit inLine) throws BizViolation {
		if (!isGenericCv() && !cvAllowedLines.isEmpty() && !cvAllowedLines.contains(inLine)) {
			throw BizViolation.create(ArgoPropertyKeys.LINE_OPERATOR_REQUIRED, null, inLine.getBzuId(), cvId);
		}
	}

	public boolean isAtFacility() {
		return CarrierVisitPhaseEnum.ARRIVED.equals(cvVisitPhase) || CarrierVisitPhaseEnum.WORKING.equals(cvVisitPhase)
				|| CarrierVisitPhaseEnum.COMPLETE.equals(cvVisitPhase);
	}

	public boolean isInbound() {
		return CarrierVisitPhaseEnum.CREATED.equals(cvVisitPhase) || CarrierVisitPhaseEnum.INBOUND.equals(cvVisitPhase);
	}

	public boolean isVisitPhaseActive() {
		return PHASE_ORDER.indexOf(cvVisitPhase) < PHASE_ORDER.indexOf(CarrierVisitPhaseEnum.DEPARTED);
	}

	public boolean isGenericCv() {
		return isGenericId(cvId);
	}

	public String getCarrierOperatorId() {
		return carrierOperator == null ? null : carrierOperator.getBzuId();
	}

	public String getCarrierIbVoyNbrOrTrainId() {
		return LocTypeEnum.TRAIN.equals(cvCarrierMode) ? cvId : carrierIbVoyNbr;
	}

	public String getCarrierObVoyNbrOrTrainId() {
		return LocTypeEnum.TRAIN.equals(cvCarrierMode) ? cvId : carrierObVoyNbr;
	}

	public LocTypeEnum getLocType() {
		return cvCarrierMode;
	}

	public String getLocId() {
		return cvId;
	}

	public Serializable getLocGkey() {
		return cvGkey;
	}

	public CarrierVisit getInboundCv() {
		return this;
	}

	public CarrierVisit getOutboundCv() {
		return this;
	}

	public Serializable getPrimaryKey() {
		return cvGkey;
	}

	public String toString() {
		return "CarrierVisit[" + cvCarrierMode + ":" + cvId + "]";
	}

	public Long getCvGkey() {
		return cvGkey;
	}

	public void setCvGkey(Long inCvGkey) {
		cvGkey = inCvGkey;
	}

	public String getCvId() {
		return cvId;
	}

	public void setCvId(String inCvId) {
		cvId = inCvId;
	}

	public LocTypeEnum getCvCarrierMode() {
		return cvCarrierMode;
	}

	public void setCvCarrierMode(LocTypeEnum inCvCarrierMode) {
		cvCarrierMode = inCvCarrierMode;
	}

	public CarrierVisitPhaseEnum getCvVisitPhase() {
		return cvVisitPhase;
	}

	public void setCvVisitPhase(CarrierVisitPhaseEnum inCvVisitPhase) {
		cvVisitPhase = inCvVisitPhase;
	}

	public Complex getCvComplex() {
		return cvComplex;
	}

	public void setCvComplex(Complex inCvComplex) {
		cvComplex = inCvComplex;
	}

	public Facility getCvFacility() {
		return cvFacility;
	}

	public void setCvFacility(Facility inCvFacility) {
		cvFacility = inCvFacility;
	}

	public VisitDetails getCvCvd() {
		return cvCvd;
	}

	public void setCvCvd(VisitDetails inCvCvd) {
		cvCvd = inCvCvd;
	}

	public Date getCvATA() {
		return cvATA;
	}

	public void setCvATA(Date inCvATA) {
		cvATA = inCvATA;
	}

	public Date getCvATD() {
		return cvATD;
	}

	public void setCvATD(Date inCvATD) {
		cvATD = inCvATD;
	}

	public Long getCvVisitNbr() {
		return cvVisitNbr;
	}

	public void setCvVisitNbr(Long inCvVisitNbr) {
		cvVisitNbr = inCvVisitNbr;
	}

	public ScopedBizUnit getCarrierOperator() {
		return carrierOperator;
	}

	public void setCarrierOperator(ScopedBizUnit inCarrierOperator) {
		carrierOperator = inCarrierOperator;
	}

	public String getCarrierVehicleId() {
		return carrierVehicleId;
	}

	public void setCarrierVehicleId(String inCarrierVehicleId) {
		carrierVehicleId = inCarrierVehicleId;
	}

	/** The carrier vehicle's name: the stand-in's vehicles are named by their id. */
	public String getCarrierVehicleName() {
		return carrierVehicleId;
	}

	public String getCarrierIbVoyNbr() {
		return carrierIbVoyNbr;
	}

	public void setCarrierIbVoyNbr(String inCarrierIbVoyNbr) {
		carrierIbVoyNbr = inCarrierIbVoyNbr;
	}

	public String getCarrierObVoyNbr() {
		return carrierObVoyNbr;
	}

	public void setCarrierObVoyNbr(String inCarrierObVoyNbr) {
		carrierObVoyNbr = inCarrierObVoyNbr;
	}

	public Date getCarrierStartWorkTime() {
		return carrierStartWorkTime;
	}

	public void setCarrierStartWorkTime(Date inCarrierStartWorkTime) {
		carrierStartWorkTime = inCarrierStartWorkTime;
	}

	/** Lines allowed on this visit; empty: any line. */
	public Set<ScopedBizUnit> getCvAllowedLines() {
		return cvAllowedLines;
	}

	public void setCvAllowedLines(Set<ScopedBizUnit> inCvAllowedLines) {
		cvAllowedLines = inCvAllowedLines;
	}
}
