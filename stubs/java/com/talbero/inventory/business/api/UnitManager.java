// Stand-in for the host platform: the "unitManager" bean. Creates units, moves them between carriers and the yard
// (recording the unit's move events through the services manager, so an active hold refuses the move, and calling the
// cargo module back once a break-bulk unit moved), splits, renumbers and purges break-bulk units.
package com.talbero.inventory.business.api;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.ILocation;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.inventory.business.units.MoveInfoBean;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.rules.EventType;

import java.util.Date;

public class UnitManager {

	// ------------------------------------------------------------ creating units

	public Unit createBreakbulkUnitInYard(Facility inFacility, CarrierVisit inObCv, String inUnitId, String inSlot, String inOrientation)
			throws BizViolation {
		Unit unit = newUnit(complexOf(inFacility), inUnitId, FreightKindEnum.BBK, null, null);
		unit.getUnitRouting().setRtgDeclaredCv(inObCv);
		LocPosition pos = yardPosition(inSlot, inOrientation);
		UnitFacilityVisit ufv = unit.adviseToFacility(inFacility, pos, inObCv);
		ufv.receiveIntoFacility(pos);
		recordMove(ufv, "UNIT_CREATE", null, pos, null);
		return unit;
	}

	public Unit findOrCreateIncomingBreakbulkUnit(Complex inComplex, String inUnitId, CarrierVisit inIbCv) throws BizViolation {
		Unit unit = finder().findAdvisedBreakbulkUnit(inComplex, inUnitId, inIbCv);
		if (unit == null) {
			unit = newUnit(inComplex, inUnitId, FreightKindEnum.BBK, null, null);
			unit.updateDeclaredIbCv(inIbCv);
		}
		return unit;
	}

	/** A break-bulk unit inside a container unit, active where the container is. */
	public Unit createBreakbulkUnitInContainer(Facility inFacility, Unit inContainerUnit, String inUnitId) throws BizViolation {
		Unit unit = newUnit(complexOf(inFacility), inUnitId, FreightKindEnum.BBK, inContainerUnit.getUnitCategory(), inContainerUnit.getUnitLineOperator());
		unit.setUnitRouting(inContainerUnit.getCopyOfRouting());
		HibernateApi.getInstance().save(unit.getUnitRouting());
		unit.updateDeclaredIbCv(inContainerUnit.getUnitDeclaredIbCv());
		LocPosition pos = LocPosition.createContainerizedPosition(inContainerUnit.getUnitId(), inContainerUnit.getUnitGkey());
		UnitFacilityVisit ctrUfv = inContainerUnit.getUnitActiveUfv();
		UnitFacilityVisit ufv = unit.adviseToFacility(inFacility, pos, ctrUfv == null ? null : ctrUfv.getUfvObCv());
		ufv.makeActive();
		ufv.setUfvTransitState(ctrUfv == null ? UfvTransitStateEnum.S40_YARD : ctrUfv.getUfvTransitState());
		ufv.setUfvTimeIn(new Date());
		recordMove(ufv, "UNIT_CREATE", null, pos, null);
		return unit;
	}

	public UnitFacilityVisit createYardBornUnit(Facility inFacility, Equipment inEquipment, String inSlot, String inRemark) throws BizViolation {
		Unit unit = newUnit(complexOf(inFacility), inEquipment.getEqIdFull(), FreightKindEnum.MTY, UnitCategoryEnum.STORAGE, null);
		unit.attachPrimaryEquipment(inEquipment);
		unit.setUnitRemark(inRemark);
		LocPosition pos = yardPosition(inSlot, null);
		UnitFacilityVisit ufv = unit.adviseToFacility(inFacility, pos, null);
		ufv.receiveIntoFacility(pos);
		recordMove(ufv, "UNIT_CREATE", null, pos, null);
		return ufv;
	}

	/** An advised container unit arriving on the inbound visit, to leave on the outbound one. */
	public UnitFacilityVisit createContainerizedUnit(String inUnitId, Facility inFacility, CarrierVisit inIbCv, CarrierVisit inObCv, Equipment inEquipment,
													 Object inEqRole, Object inOrder, ScopedBizUnit inLine) throws BizViolation {
		Unit unit = newUnit(complexOf(inFacility), inUnitId != null ? inUnitId : inEquipment.getEqIdFull(), FreightKindEnum.MTY, null, inLine);
		unit.attachPrimaryEquipment(inEquipment);
		unit.updateDeclaredIbCv(inIbCv);
		unit.getUnitRouting().setRtgDeclaredCv(inObCv);
		return unit.adviseToFacility(inFacility, inIbCv == null ? null : LocPosition.createLocPosition(inIbCv, null, null), inObCv);
	}

	/** The equipment's advised visit of the facility, else a new advised unit for it, of the category and line. */
	public UnitFacilityVisit findOrCreatePreadvisedUnitEdi(Facility inFacility, String inEqId, EquipType inEqType, Equipment inEquipment,
														   UnitCategoryEnum inCategory, ScopedBizUnit inLine, CarrierVisit inIbCv, CarrierVisit inObCv,
														   DataSourceEnum inDataSource, String inRemark, EquipClassEnum inEqClass) throws BizViolation {
		if (inEquipment == null) {
			throw BizViolation.create(InventoryPropertyKeys.UNIT_UFV_NOT_FOUND, (BizViolation) null, inEqId);
		}
		UnitFacilityVisit ufv = finder().findPreadvisedUnitByCategory(inFacility, inEquipment, inCategory);
		if (ufv == null) {
			ufv = createContainerizedUnit(inEqId, inFacility, inIbCv, inObCv, inEquipment, null, null, inLine);
			ufv.getUfvUnit().setUnitCategory(inCategory);
			ufv.getUfvUnit().setUnitRemark(inRemark);
		}
		return ufv;
	}

	// ------------------------------------------------------------ moves

	/** Puts the unit on the outbound carrier at the slot (loaded), recording UNIT_LOAD. */
	public void loadUnitToOutboundVisit(UnitFacilityVisit inUfv, ILocation inObLocation, MoveInfoBean inMoveInfo, String inSlot, Object inWi)
			throws BizViolation {
		LocPosition from = inUfv.getUfvLastKnownPosition();
		LocPosition to = LocPosition.createLocPosition(inObLocation, inSlot, null);
		recordMove(inUfv, "UNIT_LOAD", from, to, inMoveInfo);
		CarrierVisit obCv = inObLocation instanceof CarrierVisit ? (CarrierVisit) inObLocation : inObLocation.getOutboundCv();
		if (obCv != null) {
			inUfv.setUfvActualObCv(obCv);
		}
		inUfv.setUfvLastKnownPosition(to);
		inUfv.setUfvTransitState(UfvTransitStateEnum.S60_LOADED);
		moveUnitCallback(inUfv);
	}

	public void dischargeUnitFromInboundVisit(UnitFacilityVisit inUfv, VisitDetails inIbVisit, MoveInfoBean inMoveInfo, String inSlot, Object inWi)
			throws BizViolation {
		dischargeUnitFromInboundVisit(inUfv, inIbVisit, inMoveInfo, inSlot, inWi, false, null, false);
	}

	/** Takes the unit off the inbound carrier into the yard at the slot, recording UNIT_DISCH. */
	public void dischargeUnitFromInboundVisit(UnitFacilityVisit inUfv, VisitDetails inIbVisit, MoveInfoBean inMoveInfo, String inSlot, Object inWi,
											  boolean inIsDirect, Object inToLocation, boolean inSkipValidation) throws BizViolation {
		LocPosition from = inUfv.getUfvLastKnownPosition();
		LocPosition to = yardPosition(inSlot, null);
		recordMove(inUfv, "UNIT_DISCH", from, to, inMoveInfo);
		if (inIbVisit != null && inIbVisit.getCvdCv() != null) {
			inUfv.setUfvActualIbCv(inIbVisit.getCvdCv());
		}
		if (!UnitVisitStateEnum.ACTIVE.equals(inUfv.getUfvVisitState())) {
			inUfv.makeActive();
		}
		inUfv.setUfvLastKnownPosition(to);
		inUfv.setUfvTransitState(UfvTransitStateEnum.S40_YARD);
		inUfv.setUfvTimeIn(inMoveInfo == null ? new Date() : inMoveInfo.getTimePut());
		moveUnitCallback(inUfv);
	}

	/** A delivered unit comes back into the yard, where it was before its load onto the truck. */
	public void returnDeliveredUnitToYard(UnitFacilityVisit inUfv) throws BizViolation {
		MoveEvent delivery = MoveEvent.getLastMoveEvent(inUfv, EventType.findEventType("UNIT_LOAD"));
		LocPosition to = delivery != null && delivery.getMveFromPosition() != null ? delivery.getMveFromPosition() : yardPosition(null, null);
		recordMove(inUfv, "UNIT_RECEIVE", inUfv.getUfvLastKnownPosition(), to, null);
		inUfv.setUfvVisitState(UnitVisitStateEnum.ACTIVE);
		inUfv.getUfvUnit().setUnitVisitState(UnitVisitStateEnum.ACTIVE);
		inUfv.getUfvUnit().setUnitActiveUfv(inUfv);
		inUfv.setUfvTransitState(UfvTransitStateEnum.S40_YARD);
		inUfv.setUfvTimeOut(null);
		inUfv.setUfvLastKnownPosition(to);
		moveUnitCallback(inUfv);
	}

	public void recordUnitYardMove(UnitFacilityVisit inUfv, String inSlot, MoveInfoBean inMoveInfo) throws BizViolation {
		LocPosition to = yardPosition(inSlot, null);
		recordMove(inUfv, "UNIT_YARD_MOVE", inUfv.getUfvLastKnownPosition(), to, inMoveInfo);
		inUfv.setUfvLastKnownPosition(to);
		moveUnitCallback(inUfv);
	}

	public void rectifyUfv(UnitFacilityVisit inUfv, RectifyParms inParms) throws BizViolation {
		inUfv.rectify(inParms);
	}

	// ------------------------------------------------------------ break-bulk bookkeeping

	/** A new break-bulk unit like the given one (same place, category, line, routing), to take over a quantity of it. */
	public Unit splitBreakbulkUnit(Unit inUnit, String inNewUnitId, Double inQuantity) throws BizViolation {
		Unit unit = newUnit(inUnit.getUnitComplex(), inNewUnitId, inUnit.getUnitFreightKind(), inUnit.getUnitCategory(), inUnit.getUnitLineOperator());
		unit.setUnitRouting(inUnit.getCopyOfRouting());
		HibernateApi.getInstance().save(unit.getUnitRouting());
		unit.updateDeclaredIbCv(inUnit.getUnitDeclaredIbCv());
		unit.updateCargoQuantityUnit(inUnit.getUnitCargoQuantityUnit());
		UnitFacilityVisit source = inUnit.getUnitActiveUfv();
		if (source != null) {
			UnitFacilityVisit ufv = unit.adviseToFacility(source.getUfvFacility(), source.getUfvLastKnownPosition(), source.getUfvObCv());
			ufv.setUfvActualIbCv(source.getUfvActualIbCv());
			if (UnitVisitStateEnum.ACTIVE.equals(source.getUfvVisitState())) {
				ufv.makeActive();
				ufv.setUfvTimeIn(source.getUfvTimeIn());
			}
			ufv.setUfvTransitState(source.getUfvTransitState());
		}
		return unit;
	}

	public void renumberBreakBulkUnit(Unit inUnit, String inOldId, String inNewId) throws BizViolation {
		if (inUnit != null && (inOldId == null || inOldId.equals(inUnit.getUnitId()))) {
			inUnit.setUnitId(inNewId);
			if (Roastery.containsBean("inventoryCargoManager")) {
				((InventoryCargoManager) Roastery.getBean("inventoryCargoManager")).renumberUnitCallback(inUnit);
			}
		}
	}

	public void purgeBreakbulkUnit(Unit inUnit) {
		if (inUnit != null) {
			inUnit.purge();
		}
	}

	// ------------------------------------------------------------ helpers

	private static Unit newUnit(Complex inComplex, String inUnitId, FreightKindEnum inFreightKind, UnitCategoryEnum inCategory, ScopedBizUnit inLine) {
		return Unit.createUnit(inComplex != null ? inComplex : ContextHelper.getThreadComplex(), inUnitId, inFreightKind, inCategory, inLine);
	}

	private static Complex complexOf(Facility inFacility) {
		return inFacility != null && inFacility.getFcyComplex() != null ? inFacility.getFcyComplex() : ContextHelper.getThreadComplex();
	}

	private static LocPosition yardPosition(String inSlot, String inOrientation) throws BizViolation {
		return LocPosition.createYardPosition(ContextHelper.getThreadYard(), inSlot, inOrientation, null, Boolean.FALSE);
	}

	/** Records the unit's move event (refused when an active hold blocks it) with the move's positions. */
	public static void recordMove(UnitFacilityVisit inUfv, String inEventTypeId, LocPosition inFrom, LocPosition inTo, MoveInfoBean inMoveInfo)
			throws BizViolation {
		EventType type = EventType.findEventType(inEventTypeId);
		if (type == null) {
			type = EventType.findOrCreateEventType(inEventTypeId, inEventTypeId, LogicalEntityEnum.UNIT, null);
			type.setEvnttypeIsBuiltInEvent(Boolean.TRUE);
		}
		ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
		Event event = (Event) sm.recordEvent(type, null, null, null, (Serviceable) inUfv.getUfvUnit(), null,
				inMoveInfo == null ? null : inMoveInfo.getTimePut());
		if (event != null) {
			MoveEvent move = new MoveEvent();
			move.setMveEvent(event);
			move.setMveUfv(inUfv);
			move.setMveFromPosition(inFrom);
			move.setMveToPosition(inTo);
			move.setMveMoveKind(inMoveInfo == null ? null : inMoveInfo.getMoveKind());
			HibernateApi.getInstance().save(move);
		}
	}

	/** A break-bulk unit moved: the cargo module (inventory's plug-in) moves its lots and records their move. */
	public static void moveUnitCallback(UnitFacilityVisit inUfv) throws BizViolation {
		if (inUfv.getUfvUnit().isBreakBulk() && Roastery.containsBean("inventoryCargoManager")) {
			((InventoryCargoManager) Roastery.getBean("inventoryCargoManager")).moveUnitCallback(inUfv);
		}
	}

	private static UnitFinder finder() {
		return (UnitFinder) Roastery.getBean("unitFinder");
	}
}
