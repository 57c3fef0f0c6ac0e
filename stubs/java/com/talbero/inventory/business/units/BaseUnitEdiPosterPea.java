// Stand-in for the host platform: the base of the EDI posters (cargo's manifest, release and Saudi posters extend it):
// finding and creating the parties, routing points, visits and equipment types a message names, and posting a
// message container's values (seals, weights, out-of-gauge, damages, freight kind, hazards, reefer, flex fields...) onto its
// unit, its grade and condition onto its equipment, and a vessel visit's flex fields onto the visit's details.
package com.talbero.inventory.business.units;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.Damage;
import com.talbero.argo.EdiContainer;
import com.talbero.argo.EdiCommodity;
import com.talbero.argo.EdiFacility;
import com.talbero.argo.EdiHazard;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.Port;
import com.talbero.argo.Temperature;
import com.talbero.argo.business.api.ArgoEdiFacade;
import com.talbero.argo.business.api.ArgoVesselManager;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.Agent;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.Group;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.Shipper;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.configuration.Config;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.Atom;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.ImdgClass;
import org.apache.log4j.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseUnitEdiPosterPea {
	protected HibernateApi _hibernateApi = HibernateApi.getInstance();

	// ------------------------------------------------------------ beans and settings

	protected UnitFinder getUnitFinder() { return (UnitFinder) Roastery.getBean("unitFinder"); }
	protected UnitManager getUnitMngr() { return (UnitManager) Roastery.getBean("unitManager"); }
	protected ArgoEdiFacade getArgoEdiFacade() { return (ArgoEdiFacade) Roastery.getBean("argoEdiFacade"); }
	protected ArgoVesselManager getArgoVesselManager() { return (ArgoVesselManager) Roastery.getBean("argoVesselManager"); }

	/** A setting's text read as a flag ("true", "on", "yes", "1"). */
	protected boolean getBooleanConfigValue(String inValue) {
		return inValue != null && ("true".equalsIgnoreCase(inValue.trim()) || "on".equalsIgnoreCase(inValue.trim()) || "yes".equalsIgnoreCase(inValue.trim())
				|| "1".equals(inValue.trim()));
	}

	protected Object getConfigValue(EdiPostingContext inContext, Config inConfig) {
		return inContext.getConfigValue(inConfig);
	}

	/** A comma-separated setting as its list of values. */
	protected List<String> getEntityPropertySetting(EdiPostingContext inContext, Config inConfig) {
		List<String> values = new ArrayList<String>();
		Object setting = inContext.getConfigValue(inConfig);
		if (setting != null) {
			for (String value : setting.toString().split(",")) {
				if (!value.trim().isEmpty()) {
					values.add(value.trim());
				}
			}
		}
		return values;
	}

	/** The facilities a comma-separated setting names. */
	protected List<Facility> getIftFacilitySetting(EdiPostingContext inContext, Config inConfig) {
		List<Facility> facilities = new ArrayList<Facility>();
		for (String id : getEntityPropertySetting(inContext, inConfig)) {
			Facility facility = Facility.findFacility(id);
			if (facility != null) {
				facilities.add(facility);
			}
		}
		return facilities;
	}

	// ------------------------------------------------------------ finding what a message names

	/** The vessel visit the message names (created when the settings allow it). */
	protected CarrierVisit findVesselVisit(EdiPostingContext inContext, EdiVesselVisit inEdiVv, LineOperator inLine) throws BizViolation {
		return getArgoEdiFacade().findVesselVisit(inContext, (EdiFacility) null, inEdiVv, inLine, null, true);
	}

	protected boolean isGenVessel(CarrierVisit inCv) {
		return inCv == null || inCv.isGenericCv();
	}

	protected ScopedBizUnit resolveScopedBizUnit(String inId, String inName, String inCode, String inCodeAgency, BizRoleEnum inRole,
												 LifeCycleStateEnum inState) {
		ScopedBizUnit bzu = inCode != null ? ScopedBizUnit.resolveScopedBizUnit(inCode, inCodeAgency, inRole) : null;
		if (bzu == null && (inId != null || inName != null)) {
			bzu = ScopedBizUnit.findOrCreate(inId != null ? inId : inName, inRole, inName);
		}
		return bzu;
	}

	protected ScopedBizUnit findShipperOrConsignee(EdiPostingContext inContext, String inName, String inId, String inCode, String inCodeAgency) {
		Shipper shipper = inId != null ? Shipper.findShipper(inId) : null;
		if (shipper == null && inCode != null) {
			ScopedBizUnit bzu = ScopedBizUnit.resolveScopedBizUnit(inCode, inCodeAgency, BizRoleEnum.SHIPPER);
			shipper = bzu == null ? null : Shipper.resolveShipperFromScopedBizUnit(bzu);
		}
		return shipper == null && inId == null && inName != null ? Shipper.findShipper(inName) : shipper;
	}

	protected ScopedBizUnit createShipperOrConsignee(String inName, String inId, String inCode, String inCodeAgency) {
		String id = inId != null ? inId : inCode != null ? inCode : inName;
		return id == null ? null : Shipper.findOrCreateShipper(id, inName != null ? inName : id);
	}

	protected ScopedBizUnit findAgent(EdiPostingContext inContext, String inName, String inId, String inCode, String inCodeAgency) {
		String id = inId != null ? inId : inCode != null ? inCode : inName;
		return id == null ? null : Agent.findOrCreateAgent(id);
	}

	/** The routing point of the message's port (by its id), created when unknown. */
	protected RoutingPoint extractRoutingPoint(EdiPostingContext inContext, Port inPort, MetafieldId inField) {
		if (inPort == null || inPort.getPortId() == null) {
			return null;
		}
		RoutingPoint point = RoutingPoint.resolveRoutingPointFromEncoding(inPort.getPortIdConvention(), inPort.getPortId());
		return point != null ? point : RoutingPoint.findOrCreateRoutingPoint(inPort.getPortId(), inPort.getPortId());
	}

	protected Group extractGroupCode(EdiContainer inContainer) {
		return inContainer == null || isEmpty(inContainer.getContainerGroupCode()) ? null : Group.findOrCreateGroup(inContainer.getContainerGroupCode());
	}

	protected EquipType verifyIfIsoCodeExists(EdiPostingContext inContext, String inIsoCode) throws BizViolation {
		EquipType type = EquipType.findEquipType(inIsoCode);
		if (type == null) {
			throw BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, (BizViolation) null, "ISO code", inIsoCode);
		}
		return type;
	}

	/** The equipment type of the ISO group (created when unknown). */
	protected EquipType resolveEquipType(EdiPostingContext inContext, String inIsoGroup, String inHeight, String inWidth, String inLength) {
		return isEmpty(inIsoGroup) ? EquipType.getUnknownEquipType() : EquipType.findOrCreateEquipType(inIsoGroup);
	}

	protected FreightKindEnum resolveFreightKind(EdiPostingContext inContext, String inStatus) {
		if (isEmpty(inStatus)) {
			return null;
		}
		String status = inStatus.trim().toUpperCase();
		FreightKindEnum kind = FreightKindEnum.getEnum(status);
		return kind != null ? kind : "E".equals(status) || "EMPTY".equals(status) ? FreightKindEnum.MTY : FreightKindEnum.FCL;
	}

	/** A live visit of the equipment's unit at one of the facilities. */
	protected UnitFacilityVisit findLiveUfvByDepartureModes(Complex inComplex, List<Facility> inFacilities, Equipment inEquipment, Object inModes) {
		for (Facility facility : inFacilities) {
			UnitFacilityVisit ufv = getUnitFinder().findPreadvisedUnit(facility, inEquipment);
			Unit unit = ufv != null ? null : getUnitFinder().findActiveUnit(inComplex, inEquipment);
			ufv = ufv != null ? ufv : unit == null ? null : unit.getUfvForFacilityLiveOnly(facility);
			if (ufv != null) {
				return ufv;
			}
		}
		return null;
	}

	/** The inbound visit and position may change until the unit is in the facility. */
	protected boolean canUpdateIbCvAndPosition(UnitFacilityVisit inUfv, CarrierVisit inCv) {
		return inUfv != null && inUfv.isTransitStateAtMost(UfvTransitStateEnum.S20_INBOUND);
	}

	protected boolean shouldUpdateFreightKind(Unit inUnit) {
		return inUnit != null && !inUnit.isBreakBulk();
	}

	// ------------------------------------------------------------ posting onto the unit

	protected void postUnitSeals(EdiPostingContext inContext, Unit inUnit, Object inEdiContainer) {
		inUnit.setUnitSealNbr1(firstNonEmpty(read(inEdiContainer, "getContainerSealNumber1"), inUnit.getUnitSealNbr1()));
		inUnit.setUnitSealNbr2(firstNonEmpty(read(inEdiContainer, "getContainerSealNumber2"), inUnit.getUnitSealNbr2()));
		inUnit.setUnitSealNbr3(firstNonEmpty(read(inEdiContainer, "getContainerSealNumber3"), inUnit.getUnitSealNbr3()));
		inUnit.setUnitSealNbr4(firstNonEmpty(read(inEdiContainer, "getContainerSealNumber4"), inUnit.getUnitSealNbr4()));
	}

	protected void postFreightKind(EdiPostingContext inContext, Unit inUnit, Object inEdiContainerOrStatus) {
		String status = inEdiContainerOrStatus instanceof EdiContainer ? ((EdiContainer) inEdiContainerOrStatus).getContainerStatus()
				: inEdiContainerOrStatus == null ? null : inEdiContainerOrStatus.toString();
		FreightKindEnum kind = resolveFreightKind(inContext, status);
		if (kind != null) {
			inUnit.updateFreightKind(kind);
		}
	}

	/** The message's gross weight, and its booked, gate and yard weights, onto the unit. */
	protected void postGrossWeight(EdiPostingContext inContext, Unit inUnit, Object inEdiContainer, boolean inOverride) throws BizViolation {
		Double weight = inEdiContainer instanceof EdiContainer ? safeGetDouble(((EdiContainer) inEdiContainer).getContainerGrossWt(), null) : null;
		if (weight != null && (inOverride || inUnit.getUnitGoodsAndCtrWtKg() == null)) {
			inUnit.updateGoodsAndCtrWtKg(weight);
		}
		if (inEdiContainer instanceof EdiContainer) {
			EdiContainer ctr = (EdiContainer) inEdiContainer;
			inUnit.setUnitBookedWtKg(firstNonNull(safeGetDouble(ctr.getContainerBookedWt(), null), inUnit.getUnitBookedWtKg()));
			inUnit.setUnitGateWtKg(firstNonNull(safeGetDouble(ctr.getContainerAssignedGateWt(), null), inUnit.getUnitGateWtKg()));
			inUnit.setUnitYardWtKg(firstNonNull(safeGetDouble(ctr.getContainerAssignedYardWt(), null), inUnit.getUnitYardWtKg()));
		}
	}

	protected void postGrossWeight(EdiPostingContext inContext, Object inEdiContainer, Unit inUnit) throws BizViolation {
		Double weight = safeGetDouble(read(inEdiContainer, "getContainerGrossWt"), null);
		if (weight != null) {
			inUnit.updateGoodsAndCtrWtKg(weight);
		}
	}

	/** The verified gross mass becomes the unit's gross weight; a refused weight is a posting warning. */
	protected void addVgmWeight(EdiPostingContext inContext, Unit inUnit, boolean inOverride, Object inVgm) {
		Double weight = safeGetDouble(inVgm == null ? null : inVgm.toString(), null);
		if (weight != null && (inOverride || inUnit.getUnitGoodsAndCtrWtKg() == null)) {
			try {
				inUnit.updateGoodsAndCtrWtKg(weight);
				inUnit.setUnitGrossWeightSource("VGM");
			} catch (BizViolation bv) {
				inContext.addWarning(bv);
			}
		}
	}

	protected void postTareWeight(EdiPostingContext inContext, Equipment inEquipment, Object inEdiContainer) {
		Double weight = safeGetDouble(read(inEdiContainer, "getContainerTareWt"), null);
		if (weight != null && inEquipment != null && inEquipment.isTareWeightUpdateAllowed()) {
			inEquipment.setEqTareWeightKg(weight);
		}
	}

	protected void postSafeWeight(EdiPostingContext inContext, Equipment inEquipment, Object inEdiContainer) {
		Double weight = safeGetDouble(read(inEdiContainer, "getContainerSafeWt"), null);
		if (weight != null && inEquipment instanceof com.talbero.argo.business.reference.Container) {
			((com.talbero.argo.business.reference.Container) inEquipment).updateEqSafeWtKg(weight);
		}
	}

	protected void postEquipType(EdiPostingContext inContext, Equipment inEquipment, EquipType inType, DataSourceEnum inSource) {
		if (inEquipment != null && inType != null) {
			inEquipment.setEqEquipType(inType);
		}
	}

	protected void postEquipmentType(Unit inUnit, EquipType inType) {
		postEquipType(null, inUnit == null ? null : inUnit.getPrimaryEq(), inType, null);
	}

	/** The message's container grade and condition onto the equipment. */
	protected void postEqMaterial(EdiPostingContext inContext, Equipment inEquipment, Object inEdiContainer) {
		if (inEquipment != null) {
			inEquipment.setEqGrade(firstNonEmpty(read(inEdiContainer, "getContainerGrade"), inEquipment.getEqGrade()));
			inEquipment.setEqCondition(firstNonEmpty(read(inEdiContainer, "getContainerCondition"), inEquipment.getEqCondition()));
		}
	}

	protected void postEqsOwner(EdiPostingContext inContext, EquipmentState inState, Object inOwner) {
		String owner = read(inOwner, "getOwner");
		if (inState != null && owner != null) {
			inState.setEqsOwner(ScopedBizUnit.findOrCreate(owner, BizRoleEnum.LINEOP, owner));
		}
	}

	protected void postExam(EdiPostingContext inContext, Unit inUnit, Object inEdiContainer) {
		String exam = read(inEdiContainer, "getExamStatus");
		if (exam != null) {
			inUnit.updateExam(com.talbero.argo.business.atoms.ExamEnum.getEnum(exam));
		}
	}

	protected void postInbond(EdiPostingContext inContext, Unit inUnit, Object inEdiContainer) {
		String inbond = read(inEdiContainer, "getInbondStatus");
		if (inbond != null) {
			inUnit.updateInbond(com.talbero.argo.business.atoms.InbondEnum.getEnum(inbond));
		}
	}

	/** Every non-empty flex value of the message goes into the unit's flex fields. */
	protected void postFlexFields(EdiPostingContext inContext, Object inUnitOrUfv, Object inEdiFlexFields) {
		Unit unit = inUnitOrUfv instanceof UnitFacilityVisit ? ((UnitFacilityVisit) inUnitOrUfv).getUfvUnit() : (Unit) inUnitOrUfv;
		if (unit == null || inEdiFlexFields == null) {
			return;
		}
		for (Method m : inEdiFlexFields.getClass().getMethods()) {
			if (m.getName().startsWith("get") && m.getName().contains("Flex") && m.getParameterCount() == 0) {
				String value = read(inEdiFlexFields, m.getName());
				if (value != null) {
					unit.getUnitFlexFields().put(Character.toLowerCase(m.getName().charAt(3)) + m.getName().substring(4), value);
				}
			}
		}
	}

	protected void postVesselVisitFlexFields(EdiPostingContext inContext, CarrierVisit inCv, Object inFlexFields) {
		if (inCv != null && inCv.getCvCvd() != null) {
			inCv.getCvCvd().postFlexFields(inFlexFields);
		}
	}

	protected void postGoodsBase(EdiPostingContext inContext, Unit inUnit, EdiCommodity inCommodity) {
		if (inCommodity != null && !isEmpty(inCommodity.getCommodityCode())) {
			inUnit.updateCommodity(Commodity.findOrCreateCommodity(inCommodity.getCommodityCode()));
		}
	}

	protected void postHazards(EdiPostingContext inContext, Unit inUnit, EdiHazard[] inHazards) {
		postHazards(inContext, inUnit, inHazards, null);
	}

	/** The message's hazards become the goods' hazard items. */
	protected void postHazards(EdiPostingContext inContext, Unit inUnit, EdiHazard[] inHazards, List inNullifiedAttributes) {
		if (inHazards == null || inHazards.length == 0) {
			return;
		}
		Hazards hazards = Hazards.createHazardsEntity();
		for (EdiHazard edi : inHazards) {
			HazardItem item = hazards.addHazardItem(ImdgClass.getEnum(edi.getImdgClass()), edi.getUnNbr());
			item.setHzrdiProperName(edi.getHazardProperName());
			item.setHzrdiTechName(edi.getHazardTechnicalName());
			item.setHzrdiWeight(safeGetDouble(edi.getHazardWt(), null));
		}
		inUnit.attachHazards(hazards);
	}

	protected void postReeferRequirements(EdiPostingContext inContext, Unit inUnit, Temperature inTemperature, Object inRqmnts) {
		if (inTemperature == null) {
			return;
		}
		ReeferRqmnts rqmnts = new ReeferRqmnts();
		rqmnts.setRfreqTempRequiredC(safeGetDouble(inTemperature.getPreferredTemperature(), null));
		rqmnts.setRfreqTempLimitMinC(safeGetDouble(inTemperature.getMinTemperature(), null));
		rqmnts.setRfreqTempLimitMaxC(safeGetDouble(inTemperature.getMaxTemperature(), null));
		inUnit.ensureGoods().setGdsReeferRqmnts(rqmnts);
	}

	protected void postReeferRequirementDetails(EdiPostingContext inContext, Unit inUnit, Temperature inTemperature, Object inRqmnts) {
		postReeferRequirements(inContext, inUnit, inTemperature, inRqmnts);
	}

	/** The message's out-of-gauge dimensions (cm) onto the unit. */
	protected void postOog(EdiPostingContext inContext, Unit inUnit, Object inDimension) {
		if (inUnit == null || inDimension == null) {
			return;
		}
		inUnit.setUnitOogFrontCm(firstNonNull(safeGetDouble(read(inDimension, "getFront"), null), inUnit.getUnitOogFrontCm()));
		inUnit.setUnitOogBackCm(firstNonNull(safeGetDouble(read(inDimension, "getBack"), null), inUnit.getUnitOogBackCm()));
		inUnit.setUnitOogLeftCm(firstNonNull(safeGetDouble(read(inDimension, "getLeft"), null), inUnit.getUnitOogLeftCm()));
		inUnit.setUnitOogRightCm(firstNonNull(safeGetDouble(read(inDimension, "getRight"), null), inUnit.getUnitOogRightCm()));
		inUnit.setUnitOogTopCm(firstNonNull(safeGetDouble(read(inDimension, "getTop"), null), inUnit.getUnitOogTopCm()));
	}

	/** The message's damages become the damages of the unit's equipment (replacing those reported before). */
	protected void postDamage(EdiPostingContext inContext, UnitEquipment inUe, Object[] inDamages) {
		Unit unit = inUe == null ? null : inUe.getUeUnit();
		if (unit == null || inDamages == null || inDamages.length == 0) {
			return;
		}
		unit.getUnitDamages().clear();
		for (Object edi : inDamages) {
			ValueObject item = new ValueObject("UnitEquipDamageItem");
			item.setFieldValue(UnitField.DMGITEM_TYPE, read(edi, "getDamageType"));
			item.setFieldValue(UnitField.DMGITEM_TYPE_DESC, read(edi, "getDamageTypeDescription"));
			item.setFieldValue(UnitField.DMGITEM_COMPONENT, read(edi, "getDamageArea"));
			item.setFieldValue(UnitField.DMGITEM_CMP_DESC, read(edi, "getDamageAreaDescription"));
			String severity = read(edi, "getDamageSeverity");
			item.setFieldValue(UnitField.DMGITEM_SEVERITY, severity == null ? null : (Atom) () -> severity.trim().toUpperCase().replace(' ', '_'));
			item.setFieldValue(UnitField.DMGITEM_DESCRIPTION, read(edi, "getDamageSeverityDescription"));
			item.setFieldValue(UnitField.DMGITEM_REPORTED, edi instanceof Damage && ((Damage) edi).getDamageReportedDate() != null
					? ((Damage) edi).getDamageReportedDate().getTime() : new java.util.Date());
			item.setFieldValue(UnitField.DMGITEM_REPAIRED, edi instanceof Damage && ((Damage) edi).getDamageRepairedDate() != null
					? ((Damage) edi).getDamageRepairedDate().getTime() : null);
			unit.getUnitDamages().add(item);
		}
	}

	/** The first special stow the message names (a list of stow ids, or an object's getSpecialStow()) becomes the unit's. */
	protected void postSpecialStow(EdiPostingContext inContext, Unit inUnit, Object inStow) {
		Object first = inStow instanceof List && !((List) inStow).isEmpty() ? ((List) inStow).get(0) : null;
		String id = first != null ? first.toString() : inStow instanceof List ? null : read(inStow, "getSpecialStow");
		if (inUnit != null && !isEmpty(id)) {
			inUnit.setUnitSpecialStow(com.talbero.argo.business.reference.SpecialStow.findOrCreateSpecialStow(id.trim()));
		}
	}

	protected void setPostingRuleAttributesToPostingContext(EdiPostingContext inContext, Unit inUnit, UnitFacilityVisit inUfv) {
		inContext.setPostingToNewlyCreatedUnit(inUnit != null && inUnit.isNewlyCreatedUnit());
		inContext.setPostingToNewlyCreatedUfv(inUfv != null && inUfv.isNewlyCreated());
		inContext.setUfvTransitState(inUfv == null ? null : inUfv.getUfvTransitState());
		if (inUnit != null) {
			inContext.setUnitFreightKind(inUnit.getUnitFreightKind());
			inContext.setUnitGrossWeightSource(inUnit.getUnitGrossWeightSource());
		}
	}

	protected void finalizePosting(EdiPostingContext inContext, Unit inUnit) {
		if (inUnit != null) {
			inUnit.updateDenormalizedFields();
		}
		_hibernateApi.flush();
	}

	// ------------------------------------------------------------ routing

	protected void setRoutingInfo(Routing inRouting, RoutingPoint inPol, RoutingPoint inOpl, RoutingPoint inPod1, RoutingPoint inPod2,
								  RoutingPoint inOpt1, RoutingPoint inOpt2, RoutingPoint inOpt3) {
		if (inPol != null) inRouting.setRtgPOL(inPol);
		if (inOpl != null) inRouting.setRtgOPL(inOpl);
		if (inPod1 != null) inRouting.setRtgPOD1(inPod1);
		if (inPod2 != null) inRouting.setRtgPOD2(inPod2);
		if (inOpt1 != null) inRouting.setRtgOPT1(inOpt1);
		if (inOpt2 != null) inRouting.setRtgOPT2(inOpt2);
		if (inOpt3 != null) inRouting.setRtgOPT3(inOpt3);
	}

	protected void setRoutingPOL(Routing inRouting, RoutingPoint inPoint) { if (inPoint != null) inRouting.setRtgPOL(inPoint); }
	protected void setRoutingPOD1(Routing inRouting, RoutingPoint inPoint) { if (inPoint != null) inRouting.setRtgPOD1(inPoint); }
	protected void setRoutingDeclaredCv(Routing inRouting, CarrierVisit inCv) { if (inCv != null) inRouting.setRtgDeclaredCv(inCv); }
	protected void setRoutingGroup(Routing inRouting, Group inGroup) { if (inGroup != null) inRouting.setRtgGroup(inGroup); }

	// ------------------------------------------------------------ checks

	protected void throwViolationIfNull(Object inValue, PropertyKey inKey) throws BizViolation {
		throwViolationIfNull(inValue, inKey, null);
	}

	protected void throwViolationIfNull(Object inValue, PropertyKey inKey, Object inParm) throws BizViolation {
		if (inValue == null) {
			throw BizViolation.create(inKey, (BizViolation) null, inParm);
		}
	}

	protected void throwViolationIfNotNull(Object inValue, PropertyKey inKey, Object inParm) throws BizViolation {
		if (inValue != null) {
			throw BizViolation.create(inKey, (BizViolation) null, inParm);
		}
	}

	protected void throwViolationIfEmpty(String inValue, PropertyKey inKey) throws BizViolation {
		if (isEmpty(inValue)) {
			throw BizViolation.create(inKey, (BizViolation) null, inValue);
		}
	}

	protected boolean isEmpty(String inValue) { return inValue == null || inValue.trim().isEmpty(); }
	protected boolean isNotEmpty(String inValue) { return !isEmpty(inValue); }

	/** The number in the text; null (with a warning) when it is not one. */
	protected Double safeGetDouble(String inValue, MetafieldId inField) {
		if (isEmpty(inValue)) {
			return null;
		}
		try {
			return Double.valueOf(inValue.trim());
		} catch (NumberFormatException e) {
			LOGGER.warn("not a number for " + inField + ": " + inValue);
			return null;
		}
	}

	private static Double firstNonNull(Double inA, Double inB) {
		return inA != null ? inA : inB;
	}

	private static String firstNonEmpty(String inA, String inB) {
		return inA != null && !inA.trim().isEmpty() ? inA : inB;
	}

	/** A string property of a message object, read through its getter (null when it has none). */
	private static String read(Object inObject, String inGetter) {
		if (inObject == null) {
			return null;
		}
		try {
			Object value = inObject.getClass().getMethod(inGetter).invoke(inObject);
			return value == null || value.toString().trim().isEmpty() ? null : value.toString();
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	private static final Logger LOGGER = Logger.getLogger(BaseUnitEdiPosterPea.class);
}
