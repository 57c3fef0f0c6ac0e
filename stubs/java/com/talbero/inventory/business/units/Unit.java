// Stand-in for the host platform: a unit (a container or a break-bulk lot) with its goods, routing and facility visits.
package com.talbero.inventory.business.units;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.api.Guardian;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.DrayStatusEnum;
import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.SpecialStow;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.imdg.Hazards;
import org.apache.log4j.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Unit extends UnitBase implements Serviceable, Guardian {
	public static final UnitVisitStateEnum[] LIVE_STATES = {UnitVisitStateEnum.ACTIVE, UnitVisitStateEnum.ADVISED};

	private Long unitGkey;
	private String unitId;
	private UnitCategoryEnum unitCategory;
	private FreightKindEnum unitFreightKind;
	private UnitVisitStateEnum unitVisitState = UnitVisitStateEnum.ADVISED;
	private ScopedBizUnit unitLineOperator;
	private Complex unitComplex;
	private GoodsBase unitGoods;
	private Routing unitRouting;
	private UnitEquipment unitPrimaryUe;
	private Set<UnitFacilityVisit> unitUfvSet = new LinkedHashSet<UnitFacilityVisit>();
	private UnitFacilityVisit unitActiveUfv;
	private CarrierVisit unitDeclaredIbCv;
	private Double unitCargoQuantity;
	private ServiceQuantityUnitEnum unitCargoQuantityUnit;
	private Double unitGoodsAndCtrWtKg;
	private String unitGrossWeightSource;
	private ScopedBizUnit unitAgent1;
	private ScopedBizUnit unitAgent2;
	private ExamEnum unitExam;
	private InbondEnum unitInbond;
	private ImportDeliveryOrder unitImportDeliveryOrder;
	private Date unitImportDeliveryOrderExpiryDate;
	private Object unitDepartureOrderItem;
	private DrayStatusEnum unitDrayStatus;
	private String unitEqRole;
	private String unitSealNbr1;
	private String unitSealNbr2;
	private String unitSealNbr3;
	private String unitSealNbr4;
	private Double unitBookedWtKg;
	private Double unitGateWtKg;
	private Double unitYardWtKg;
	private Double unitOogFrontCm;
	private Double unitOogBackCm;
	private Double unitOogLeftCm;
	private Double unitOogRightCm;
	private Double unitOogTopCm;
	private List<ValueObject> unitDamages = new ArrayList<ValueObject>();
	private SpecialStow unitSpecialStow;
	private String unitRemark;
	private String unitCustomsId;
	private String unitForeignHostKey;
	private String unitExportReleaseNbr;
	private Date unitExportReleaseDate;
	private Date unitTimeLastStateChange;
	private Map<String, Object> unitFlexFields = new HashMap<String, Object>();
	private transient boolean _newlyCreated;

	/** A new unit of the complex, saved, with an empty routing and its goods; the caller gives it its facility visits. */
	public static Unit createUnit(Complex inComplex, String inId, FreightKindEnum inFreightKind, UnitCategoryEnum inCategory, ScopedBizUnit inLine) {
		Unit unit = new Unit();
		unit.setUnitComplex(inComplex);
		unit.setUnitId(inId);
		unit.setUnitCategory(inCategory);
		unit.setUnitFreightKind(inFreightKind);
		unit.setUnitLineOperator(inLine);
		Routing routing = new Routing();
		HibernateApi.getInstance().save(routing);
		unit.setUnitRouting(routing);
		unit.setUnitTimeLastStateChange(new Date());
		unit._newlyCreated = true;
		HibernateApi.getInstance().save(unit);
		unit.ensureGoods();
		return unit;
	}

	public static Unit hydrate(Serializable inGkey) {
		return inGkey == null ? null : (Unit) HibernateApi.getInstance().load(Unit.class, inGkey);
	}

	// ------------------------------------------------------------ facility visits

	/** The unit's visit of the facility, created (advised) when it has no live one, at the given position and outbound visit. */
	public UnitFacilityVisit adviseToFacility(Facility inFacility, LocPosition inPosition, CarrierVisit inObCv) throws BizViolation {
		if (inFacility == null) {
			throw BizViolation.create(ArgoPropertyKeys.MISSING_REQD_PARM, (BizViolation) null, "facility");
		}
		UnitFacilityVisit ufv = getUfvForFacilityLiveOnly(inFacility);
		if (ufv == null) {
			ufv = UnitFacilityVisit.createUfv(this, inFacility, inPosition);
			if (unitActiveUfv == null || !unitActiveUfv.isLive()) {
				unitActiveUfv = ufv;
			}
		}
		if (inObCv != null) {
			ufv.setUfvIntendedObCv(inObCv);
		}
		return ufv;
	}

	/** Advises the unit to the facility (when needed) and receives it there, at the given position. */
	public UnitFacilityVisit receiveIntoFacility(Facility inFacility, LocPosition inPosition) throws BizViolation {
		UnitFacilityVisit ufv = adviseToFacility(inFacility, inPosition, null);
		ufv.receiveIntoFacility(inPosition);
		return ufv;
	}

	public UnitFacilityVisit getUfvForFacilityLiveOnly(Facility inFacility) {
		UnitFacilityVisit found = null;
		for (UnitFacilityVisit ufv : unitUfvSet) {
			if (ufv.isLive() && (inFacility == null || inFacility.equals(ufv.getUfvFacility())) && (found == null || ufv.isNewerThan(found))) {
				found = ufv;
			}
		}
		return found;
	}

	public UnitFacilityVisit getUfvForFacilityNewest(Facility inFacility) {
		UnitFacilityVisit found = null;
		for (UnitFacilityVisit ufv : unitUfvSet) {
			if ((inFacility == null || inFacility.equals(ufv.getUfvFacility())) && (found == null || ufv.isNewerThan(found))) {
				found = ufv;
			}
		}
		return found;
	}

	/** The active visit, when it is now active (the unit is in the facility). */
	public UnitFacilityVisit getUnitActiveUfvNowActive() {
		return unitActiveUfv != null && UnitVisitStateEnum.ACTIVE.equals(unitActiveUfv.getUfvVisitState()) ? unitActiveUfv : null;
	}

	public UnitFacilityVisit getActiveUfvNowActiveInAnyUnit() {
		return getUnitActiveUfvNowActive();
	}

	public LocPosition findCurrentPosition() {
		return unitActiveUfv == null ? null : unitActiveUfv.getUfvLastKnownPosition();
	}

	public LocTypeEnum getLocType() {
		LocPosition pos = findCurrentPosition();
		return pos == null ? null : pos.getPosLocType();
	}

	/** Moves the unit within the facility; refused when it has no live visit. */
	public void move(LocPosition inPosition) throws BizViolation {
		if (unitActiveUfv == null || !unitActiveUfv.isLive()) {
			throw BizViolation.create(InventoryPropertyKeys.NO_ACTIVE_OR_ADVISED_UNIT, (BizViolation) null, unitId);
		}
		unitActiveUfv.setUfvLastKnownPosition(inPosition);
	}

	public CarrierVisit getInboundCv() {
		CarrierVisit cv = unitActiveUfv == null ? null : unitActiveUfv.getUfvActualIbCv();
		return cv != null ? cv : unitDeclaredIbCv;
	}

	public CarrierVisit getOutboundCv() {
		CarrierVisit cv = unitActiveUfv == null ? null : unitActiveUfv.getUfvObCv();
		return cv != null ? cv : unitRouting == null ? null : unitRouting.getRtgDeclaredCv();
	}

	public Date getUnitComplexInTime() {
		Date first = null;
		for (UnitFacilityVisit ufv : unitUfvSet) {
			if (ufv.getUfvTimeIn() != null && (first == null || ufv.getUfvTimeIn().before(first))) {
				first = ufv.getUfvTimeIn();
			}
		}
		return first;
	}

	public boolean isActive() { return UnitVisitStateEnum.ACTIVE.equals(unitVisitState); }
	public boolean isLiveUnit() { return isActive() || UnitVisitStateEnum.ADVISED.equals(unitVisitState); }
	public boolean isBreakBulk() { return FreightKindEnum.BBK.equals(unitFreightKind); }
	public boolean isNewlyCreatedUnit() { return _newlyCreated; }
	public boolean isPrimaryEqAContainer() { return getPrimaryEq() instanceof Container; }
	public Unit thisUnit() { return this; }

	/** Retires the unit and its live visits. */
	public void makeRetired() {
		for (UnitFacilityVisit ufv : unitUfvSet) {
			if (ufv.isLive()) {
				ufv.setUfvVisitState(UnitVisitStateEnum.RETIRED);
				ufv.setUfvTransitState(UfvTransitStateEnum.S99_RETIRED);
			}
		}
		updateVisitState(UnitVisitStateEnum.RETIRED);
	}

	/** Cancels the advised visit: the unit retires when it has no other live visit. */
	public void cancelPreadvise() {
		for (UnitFacilityVisit ufv : unitUfvSet) {
			if (UnitVisitStateEnum.ADVISED.equals(ufv.getUfvVisitState())) {
				ufv.setUfvVisitState(UnitVisitStateEnum.RETIRED);
				ufv.setUfvTransitState(UfvTransitStateEnum.S99_RETIRED);
			}
		}
		if (getUfvForFacilityLiveOnly(null) == null) {
			updateVisitState(UnitVisitStateEnum.RETIRED);
		}
	}

	void updateVisitState(UnitVisitStateEnum inState) {
		unitVisitState = inState;
		unitTimeLastStateChange = new Date();
	}

	/** Deletes the unit with its visits, goods, equipment and its event and flag history. */
	public void purge() {
		HibernateApi api = HibernateApi.getInstance();
		((ServicesManager) Roastery.getBean("servicesManager")).purgeEventAndFlagHistory(this);
		for (UnitFacilityVisit ufv : new ArrayList<UnitFacilityVisit>(unitUfvSet)) {
			api.delete(ufv);
		}
		unitUfvSet.clear();
		unitActiveUfv = null;
		if (unitGoods != null) {
			api.delete(unitGoods);
		}
		if (unitPrimaryUe != null) {
			api.delete(unitPrimaryUe);
		}
		api.delete(this);
	}

	// ------------------------------------------------------------ goods and equipment

	public GoodsBase ensureGoods() {
		if (unitGoods == null) {
			GoodsBase goods = new GoodsBase();
			goods.setGdsUnit(this);
			HibernateApi.getInstance().save(goods);
			unitGoods = goods;
		}
		return unitGoods;
	}

	public Goods getGoods() {
		return ensureGoods();
	}

	/** Replaces the unit's goods by the given ones (a cargo GoodsBl), keeping what the old goods held. */
	public void replaceGoodsWith(GoodsBase inGoods) {
		GoodsBase old = unitGoods;
		if (old != null && old != inGoods) {
			inGoods.copyFrom(old);
			HibernateApi.getInstance().delete(old);
		}
		inGoods.setGdsUnit(this);
		unitGoods = inGoods;
	}

	public void attachHazards(Hazards inHazards) {
		ensureGoods().attachHazards(inHazards);
	}

	public Equipment getPrimaryEq() {
		return unitPrimaryUe == null ? null : unitPrimaryUe.getUeEquipment();
	}

	public Equipment getUnitEquipment() {
		return getPrimaryEq();
	}

	/** Makes the equipment the unit's primary equipment. */
	public UnitEquipment attachPrimaryEquipment(Equipment inEquipment) {
		UnitEquipment ue = new UnitEquipment();
		ue.setUeUnit(this);
		ue.setUeEquipment(inEquipment);
		unitEqRole = "PRIMARY";
		HibernateApi.getInstance().save(ue);
		unitPrimaryUe = ue;
		return ue;
	}

	public void assignToOrder(Object inOrderItem, Equipment inEquipment) {
		unitDepartureOrderItem = inOrderItem;
	}

	// ------------------------------------------------------------ routing

	public Routing getCopyOfRouting() {
		return unitRouting == null ? new Routing() : unitRouting.copy();
	}

	public Routing getSafeRoutingCopy() {
		return getCopyOfRouting();
	}

	public void updateRouting(Routing inRouting) {
		unitRouting = inRouting;
	}

	public void setUnitRtgTruckingCompany(ScopedBizUnit inTruckingCompany) {
		safeRouting().setRtgTruckingCompany(inTruckingCompany);
	}

	public void updateBondedDestination(String inDestination) {
		safeRouting().setRtgBondedDestination(inDestination);
	}

	public void updateBondedTrkc(ScopedBizUnit inTruckingCompany) {
		safeRouting().setRtgBondTruckingCompany(inTruckingCompany);
	}

	private Routing safeRouting() {
		if (unitRouting == null) {
			unitRouting = new Routing();
			HibernateApi.getInstance().save(unitRouting);
		}
		return unitRouting;
	}

	// ------------------------------------------------------------ updates

	public void updateCategory(UnitCategoryEnum inCategory) { unitCategory = inCategory; }
	public void updateFreightKind(FreightKindEnum inFreightKind) { unitFreightKind = inFreightKind; }
	public void updateLineOperator(ScopedBizUnit inLine) { unitLineOperator = inLine; }
	public void updateAgent1(ScopedBizUnit inAgent) { unitAgent1 = inAgent; }
	public void updateAgent2(ScopedBizUnit inAgent) { unitAgent2 = inAgent; }
	public void updateDeclaredIbCv(CarrierVisit inCv) { unitDeclaredIbCv = inCv; }
	public void updateExam(ExamEnum inExam) { unitExam = inExam; }
	public void updateInbond(InbondEnum inInbond) { unitInbond = inInbond; }
	public void updateCargoQuantityUnit(ServiceQuantityUnitEnum inQuantityUnit) { unitCargoQuantityUnit = inQuantityUnit; }
	public void updateImportDeliveryOrder(ImportDeliveryOrder inOrder) { unitImportDeliveryOrder = inOrder; }
	public void updateImportDeliveryOrderExpiryDate(Date inDate) { unitImportDeliveryOrderExpiryDate = inDate; }
	public void updateCommodity(Commodity inCommodity) { ensureGoods().setGdsCommodity(inCommodity); }

	/** The gross weight; refused above the equipment's safe weight, when one was given (a safe weight of 0 is none). */
	public void updateGoodsAndCtrWtKg(Double inWeightKg) throws BizViolation {
		Equipment eq = getPrimaryEq();
		Double safeWt = eq == null ? null : eq.getEqSafeWeightKg();
		if (inWeightKg != null && safeWt != null && safeWt != 0 && inWeightKg > safeWt) {
			throw BizViolation.create(InventoryPropertyKeys.UNITS__GROSSWT_EXCEEDS_SAFEWT, (BizViolation) null, unitId, inWeightKg, eq.getEqSafeWeightKg());
		}
		unitGoodsAndCtrWtKg = inWeightKg;
	}

	/** Adds the (signed) quantity to the unit's cargo quantity. */
	public void updateUnitCargoQuantity(Double inDelta) {
		unitCargoQuantity = (unitCargoQuantity == null ? 0.0 : unitCargoQuantity) + (inDelta == null ? 0.0 : inDelta);
	}

	public void updateDenormalizedFields() {
		unitTimeLastStateChange = new Date();
	}

	/** Records the event on the unit through the services manager; a refused event is logged, not thrown. */
	public IEvent recordUnitEvent(IEventType inEventType, FieldChanges inChanges, String inNote) {
		return recordUnitEvent(inEventType, inChanges, inNote, null);
	}

	public IEvent recordUnitEvent(IEventType inEventType, FieldChanges inChanges, String inNote, Date inTime) {
		try {
			return ((ServicesManager) Roastery.getBean("servicesManager")).recordEvent(inEventType, inNote, null, null, this, inChanges, inTime);
		} catch (BizViolation bv) {
			LOGGER.warn("event " + inEventType.getId() + " not recorded on unit " + unitId + ": " + bv.getMessage());
			return null;
		}
	}

	// ------------------------------------------------------------ logical entity

	public Serializable getPrimaryKey() { return unitGkey; }
	public LogicalEntityEnum getLogicalEntityType() { return LogicalEntityEnum.UNIT; }
	public String getLogEntityId() { return unitId; }
	public Complex getLogEntityComplex() { return unitComplex; }
	public String getHumanReadableKey() { return unitId; }

	/** The unit's guardians: those of its goods (the bills of lading of cargo goods). */
	public List getGuardians() {
		return unitGoods == null ? Collections.emptyList() : unitGoods.getGuardians();
	}

	public String toString() { return "Unit[" + unitId + "]"; }

	// ------------------------------------------------------------ properties

	public Long getUnitGkey() { return unitGkey; }
	public void setUnitGkey(Long inGkey) { unitGkey = inGkey; }
	public String getUnitId() { return unitId; }
	public void setUnitId(String inId) { unitId = inId; }
	public UnitCategoryEnum getUnitCategory() { return unitCategory; }
	public void setUnitCategory(UnitCategoryEnum inCategory) { unitCategory = inCategory; }
	public FreightKindEnum getUnitFreightKind() { return unitFreightKind; }
	public void setUnitFreightKind(FreightKindEnum inFreightKind) { unitFreightKind = inFreightKind; }
	public UnitVisitStateEnum getUnitVisitState() { return unitVisitState; }
	public void setUnitVisitState(UnitVisitStateEnum inState) { unitVisitState = inState; }
	public ScopedBizUnit getUnitLineOperator() { return unitLineOperator; }
	public void setUnitLineOperator(ScopedBizUnit inLine) { unitLineOperator = inLine; }
	public Complex getUnitComplex() { return unitComplex; }
	public void setUnitComplex(Complex inComplex) { unitComplex = inComplex; }
	public GoodsBase getUnitGoods() { return unitGoods; }
	public void setUnitGoods(GoodsBase inGoods) { unitGoods = inGoods; }
	public Routing getUnitRouting() { return unitRouting; }
	public void setUnitRouting(Routing inRouting) { unitRouting = inRouting; }
	public UnitEquipment getUnitPrimaryUe() { return unitPrimaryUe; }
	public void setUnitPrimaryUe(UnitEquipment inUe) { unitPrimaryUe = inUe; }
	public Set<UnitFacilityVisit> getUnitUfvSet() { return unitUfvSet; }
	public void setUnitUfvSet(Set<UnitFacilityVisit> inSet) { unitUfvSet = inSet; }
	public UnitFacilityVisit getUnitActiveUfv() { return unitActiveUfv; }
	public void setUnitActiveUfv(UnitFacilityVisit inUfv) { unitActiveUfv = inUfv; }
	public CarrierVisit getUnitDeclaredIbCv() { return unitDeclaredIbCv; }
	public void setUnitDeclaredIbCv(CarrierVisit inCv) { unitDeclaredIbCv = inCv; }
	public Double getUnitCargoQuantity() { return unitCargoQuantity; }
	public void setUnitCargoQuantity(Double inQuantity) { unitCargoQuantity = inQuantity; }
	public ServiceQuantityUnitEnum getUnitCargoQuantityUnit() { return unitCargoQuantityUnit; }
	public void setUnitCargoQuantityUnit(ServiceQuantityUnitEnum inUnit) { unitCargoQuantityUnit = inUnit; }
	public Double getUnitGoodsAndCtrWtKg() { return unitGoodsAndCtrWtKg; }
	public void setUnitGoodsAndCtrWtKg(Double inWeightKg) { unitGoodsAndCtrWtKg = inWeightKg; }
	public String getUnitGrossWeightSource() { return unitGrossWeightSource; }
	public void setUnitGrossWeightSource(String inSource) { unitGrossWeightSource = inSource; }
	public ScopedBizUnit getUnitAgent1() { return unitAgent1; }
	public void setUnitAgent1(ScopedBizUnit inAgent) { unitAgent1 = inAgent; }
	public ScopedBizUnit getUnitAgent2() { return unitAgent2; }
	public void setUnitAgent2(ScopedBizUnit inAgent) { unitAgent2 = inAgent; }
	public ExamEnum getUnitExam() { return unitExam; }
	public void setUnitExam(ExamEnum inExam) { unitExam = inExam; }
	public InbondEnum getUnitInbond() { return unitInbond; }
	public void setUnitInbond(InbondEnum inInbond) { unitInbond = inInbond; }
	public ImportDeliveryOrder getUnitImportDeliveryOrder() { return unitImportDeliveryOrder; }
	public void setUnitImportDeliveryOrder(ImportDeliveryOrder inOrder) { unitImportDeliveryOrder = inOrder; }
	public Date getUnitImportDeliveryOrderExpiryDate() { return unitImportDeliveryOrderExpiryDate; }
	public Object getUnitDepartureOrderItem() { return unitDepartureOrderItem; }
	public DrayStatusEnum getUnitDrayStatus() { return unitDrayStatus; }
	public void setUnitDrayStatus(DrayStatusEnum inStatus) { unitDrayStatus = inStatus; }
	public String getUnitEqRole() { return unitEqRole; }
	public void setUnitEqRole(String inRole) { unitEqRole = inRole; }
	public String getUnitSealNbr1() { return unitSealNbr1; }
	public void setUnitSealNbr1(String inSeal) { unitSealNbr1 = inSeal; }
	public String getUnitSealNbr2() { return unitSealNbr2; }
	public void setUnitSealNbr2(String inSeal) { unitSealNbr2 = inSeal; }
	public String getUnitSealNbr3() { return unitSealNbr3; }
	public void setUnitSealNbr3(String inSeal) { unitSealNbr3 = inSeal; }
	public String getUnitSealNbr4() { return unitSealNbr4; }
	public void setUnitSealNbr4(String inSeal) { unitSealNbr4 = inSeal; }
	public Double getUnitBookedWtKg() { return unitBookedWtKg; }
	public void setUnitBookedWtKg(Double inWeight) { unitBookedWtKg = inWeight; }
	public Double getUnitGateWtKg() { return unitGateWtKg; }
	public void setUnitGateWtKg(Double inWeight) { unitGateWtKg = inWeight; }
	public Double getUnitYardWtKg() { return unitYardWtKg; }
	public void setUnitYardWtKg(Double inWeight) { unitYardWtKg = inWeight; }
	public Double getUnitOogFrontCm() { return unitOogFrontCm; }
	public void setUnitOogFrontCm(Double inCm) { unitOogFrontCm = inCm; }
	public Double getUnitOogBackCm() { return unitOogBackCm; }
	public void setUnitOogBackCm(Double inCm) { unitOogBackCm = inCm; }
	public Double getUnitOogLeftCm() { return unitOogLeftCm; }
	public void setUnitOogLeftCm(Double inCm) { unitOogLeftCm = inCm; }
	public Double getUnitOogRightCm() { return unitOogRightCm; }
	public void setUnitOogRightCm(Double inCm) { unitOogRightCm = inCm; }
	public Double getUnitOogTopCm() { return unitOogTopCm; }
	public void setUnitOogTopCm(Double inCm) { unitOogTopCm = inCm; }
	/** The damages of the unit's equipment, each a damage item's values (dmgitemType, dmgitemComponent, dmgitemSeverity ...). */
	public List<ValueObject> getUnitDamages() { return unitDamages; }
	public SpecialStow getUnitSpecialStow() { return unitSpecialStow; }
	public void setUnitSpecialStow(SpecialStow inStow) { unitSpecialStow = inStow; }
	public String getUnitRemark() { return unitRemark; }
	public void setUnitRemark(String inRemark) { unitRemark = inRemark; }
	public String getUnitCustomsId() { return unitCustomsId; }
	public void setUnitCustomsId(String inId) { unitCustomsId = inId; }
	public String getUnitForeignHostKey() { return unitForeignHostKey; }
	public void setUnitForeignHostKey(String inKey) { unitForeignHostKey = inKey; }
	public String getUnitExportReleaseNbr() { return unitExportReleaseNbr; }
	public void setUnitExportReleaseNbr(String inNbr) { unitExportReleaseNbr = inNbr; }
	public Date getUnitExportReleaseDate() { return unitExportReleaseDate; }
	public void setUnitExportReleaseDate(Date inDate) { unitExportReleaseDate = inDate; }
	public Map<String, Object> getUnitFlexFields() { return unitFlexFields; }
	public void setUnitFlexFields(Map<String, Object> inFields) { unitFlexFields = inFields; }
	public Date getUnitTimeLastStateChange() { return unitTimeLastStateChange; }
	public void setUnitTimeLastStateChange(Date inDate) { unitTimeLastStateChange = inDate; }

	// derived fields read through UnitField ids
	public Equipment getUnitPrimaryEq() { return getPrimaryEq(); }
	public String getUnitPrimaryEqIdFull() { return getPrimaryEq() == null ? null : getPrimaryEq().getEqIdFull(); }
	public String getUnitLineOperatorId() { return unitLineOperator == null ? null : unitLineOperator.getBzuId(); }
	public String getUnitDeclaredIbId() { return unitDeclaredIbCv == null ? null : unitDeclaredIbCv.getCvId(); }

	private static final Logger LOGGER = Logger.getLogger(Unit.class);
}
