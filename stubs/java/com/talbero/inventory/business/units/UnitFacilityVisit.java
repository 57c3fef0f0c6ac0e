// Stand-in for the host platform: a unit's visit of a facility (its state, carriers, times and last known position).
package com.talbero.inventory.business.units;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.api.RectifyParms;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.services.business.StoreQuery;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class UnitFacilityVisit extends HibernatingEntity {
	private Long ufvGkey;
	private Unit ufvUnit;
	private Facility ufvFacility;
	private UnitVisitStateEnum ufvVisitState = UnitVisitStateEnum.ADVISED;
	private UfvTransitStateEnum ufvTransitState = UfvTransitStateEnum.S10_ADVISED;
	private CarrierVisit ufvActualIbCv;
	private CarrierVisit ufvActualObCv;
	private CarrierVisit ufvIntendedObCv;
	private LocPosition ufvLastKnownPosition;
	private LocPosition ufvArrivePosition;
	private Date ufvTimeIn;
	private Date ufvTimeOut;
	private Date ufvCreateTime;
	private transient boolean _newlyCreated;

	/** A new advised visit of the unit to the facility (with its yard visit), at the given position, saved and added to the unit's visits. */
	public static UnitFacilityVisit createUfv(Unit inUnit, Facility inFacility, LocPosition inPosition) {
		UnitFacilityVisit ufv = new UnitFacilityVisit();
		ufv.ufvUnit = inUnit;
		ufv.ufvFacility = inFacility;
		ufv.ufvLastKnownPosition = inPosition;
		ufv.ufvArrivePosition = inPosition;
		ufv.ufvActualIbCv = inPosition == null ? null : inPosition.resolveInboundCarrierVisit();
		ufv.ufvCreateTime = new Date();
		ufv._newlyCreated = true;
		HibernateApi.getInstance().save(ufv);
		inUnit.getUnitUfvSet().add(ufv);
		UnitYardVisit uyv = new UnitYardVisit();
		uyv.setUyvUfv(ufv);
		uyv.setUyvYard(com.talbero.argo.ContextHelper.getThreadYard());
		HibernateApi.getInstance().save(uyv);
		return ufv;
	}

	public static UnitFacilityVisit hydrate(Serializable inGkey) {
		return inGkey == null ? null : (UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class, inGkey);
	}

	boolean isLive() {
		return UnitVisitStateEnum.ACTIVE.equals(ufvVisitState) || UnitVisitStateEnum.ADVISED.equals(ufvVisitState);
	}

	boolean isNewerThan(UnitFacilityVisit inOther) {
		return ufvGkey != null && (inOther.ufvGkey == null || ufvGkey > inOther.ufvGkey);
	}

	// ------------------------------------------------------------ state

	/** Makes the visit (and the unit) active: the unit is now at the facility or on its way in on a working carrier. */
	public void makeActive() throws BizViolation {
		ufvVisitState = UnitVisitStateEnum.ACTIVE;
		if (UfvTransitStateEnum.S10_ADVISED.equals(ufvTransitState)) {
			ufvTransitState = UfvTransitStateEnum.S20_INBOUND;
		}
		ufvUnit.setUnitActiveUfv(this);
		ufvUnit.updateVisitState(UnitVisitStateEnum.ACTIVE);
	}

	/** Receives the unit into the facility at the position (into the yard when it is a yard position). */
	public void receiveIntoFacility(LocPosition inPosition) throws BizViolation {
		makeActive();
		if (inPosition != null) {
			ufvLastKnownPosition = inPosition;
		}
		ufvTransitState = inPosition == null || inPosition.isYardPosition() ? UfvTransitStateEnum.S40_YARD : UfvTransitStateEnum.S30_ECIN;
		ufvTimeIn = new Date();
	}

	/** The unit leaves the facility on the given carrier (the outbound one when null). */
	public void depart(CarrierVisit inCv) {
		if (inCv != null) {
			ufvActualObCv = inCv;
		}
		ufvVisitState = UnitVisitStateEnum.DEPARTED;
		ufvTransitState = UfvTransitStateEnum.S70_DEPARTED;
		ufvTimeOut = new Date();
		if (ufvUnit.getUfvForFacilityLiveOnly(null) == null) {
			ufvUnit.updateVisitState(UnitVisitStateEnum.DEPARTED);
		}
	}

	/** Sets state, carriers and slot as the parameters say. */
	public void rectify(RectifyParms inParms) throws BizViolation {
		if (inParms.getIbCv() != null) {
			ufvActualIbCv = inParms.getIbCv();
		}
		if (inParms.getObCv() != null) {
			updateObCv(inParms.getObCv());
		}
		if (inParms.getSlot() != null && ufvLastKnownPosition != null) {
			LocPosition pos = ufvLastKnownPosition;
			ufvLastKnownPosition = LocPosition.createLocPosition(pos.getPosLocType(), pos.getPosLocId(), pos.getPosLocGkey(), inParms.getSlot(), pos.getPosOrientation());
		}
		UfvTransitStateEnum tstate = inParms.getUfvTransitState();
		if (tstate != null) {
			ufvTransitState = tstate;
			if (isTransitStateAtMost(UfvTransitStateEnum.S60_LOADED) && !isTransitStatePriorTo(UfvTransitStateEnum.S20_INBOUND)) {
				ufvVisitState = UnitVisitStateEnum.ACTIVE;
			} else if (UfvTransitStateEnum.S10_ADVISED.equals(tstate)) {
				ufvVisitState = UnitVisitStateEnum.ADVISED;
			} else if (UfvTransitStateEnum.S70_DEPARTED.equals(tstate)) {
				ufvVisitState = UnitVisitStateEnum.DEPARTED;
				ufvTimeOut = ufvTimeOut == null ? new Date() : ufvTimeOut;
			} else {
				ufvVisitState = UnitVisitStateEnum.RETIRED;
			}
			if (isTransitStateBeyond(UfvTransitStateEnum.S20_INBOUND) && isTransitStatePriorTo(UfvTransitStateEnum.S70_DEPARTED)) {
				ufvTimeIn = ufvTimeIn == null ? new Date() : ufvTimeIn;
				ufvTimeOut = null;
			}
		}
		if (inParms.getUnitVisitState() != null) {
			ufvUnit.updateVisitState(inParms.getUnitVisitState());
		} else if (tstate != null) {
			ufvUnit.updateVisitState(ufvVisitState);
		}
		if (UnitVisitStateEnum.ACTIVE.equals(ufvVisitState)) {
			ufvUnit.setUnitActiveUfv(this);
		}
	}

	public boolean isTransitState(UfvTransitStateEnum inState) { return compare(inState) == 0; }
	public boolean isTransitStateAtMost(UfvTransitStateEnum inState) { return compare(inState) <= 0; }
	public boolean isTransitStateBeyond(UfvTransitStateEnum inState) { return compare(inState) > 0; }
	public boolean isTransitStatePriorTo(UfvTransitStateEnum inState) { return compare(inState) < 0; }

	private int compare(UfvTransitStateEnum inState) {
		return ufvTransitState.getKey().compareTo(inState.getKey());
	}

	// ------------------------------------------------------------ carriers and positions

	public CarrierVisit getUfvObCv() {
		return ufvActualObCv != null ? ufvActualObCv : ufvIntendedObCv;
	}

	public void updateActualIbCv(CarrierVisit inCv) { ufvActualIbCv = inCv; }

	public void updateObCv(CarrierVisit inCv) {
		ufvActualObCv = inCv;
		ufvIntendedObCv = inCv;
	}

	public void correctPosition(LocPosition inPosition, boolean inRecordEvent) { ufvLastKnownPosition = inPosition; }
	/** The cargo unit's new position; when it moved, the cargo module is called back (its refusal comes as a BizFailure). */
	public void updateLastKnownPositionForCargo(LocPosition inPosition) {
		LocPosition from = ufvLastKnownPosition;
		ufvLastKnownPosition = inPosition;
		if (inPosition != null && !inPosition.equals(from)) {
			try {
				UnitManager.moveUnitCallback(this);
			} catch (BizViolation bv) {
				throw BizFailure.wrap(bv);
			}
		}
	}
	public void updateLastKnownPositionOnTruck(LocPosition inPosition) { ufvLastKnownPosition = inPosition; }

	public void updatePositionForArrivingUnit(LocPosition inPosition) {
		ufvLastKnownPosition = inPosition;
		ufvArrivePosition = inPosition;
	}

	/** The BL number the unit's goods carry (refused for a retired visit). */
	public void updateGoodsBl(String inBlNbr) throws BizViolation {
		if (UnitVisitStateEnum.RETIRED.equals(ufvVisitState)) {
			throw BizViolation.create(com.talbero.inventory.InventoryPropertyKeys.NO_ACTIVE_OR_ADVISED_UNIT, (BizViolation) null, ufvUnit.getUnitId());
		}
		ufvUnit.ensureGoods().setGdsBlNbr(inBlNbr);
	}

	public List<WorkInstruction> getCurrentWiList(boolean inIncludeCompleted) {
		List<WorkInstruction> wis = StoreQuery.find("WorkInstruction", MetafieldIdFactory.valueOf("wiUfv"), this);
		if (!inIncludeCompleted) {
			wis.removeIf(WorkInstruction::isWiMoveComplete);
		}
		return wis;
	}

	public List<UnitYardVisit> getUfvUyvList() {
		return StoreQuery.find("UnitYardVisit", MetafieldIdFactory.valueOf("uyvUfv"), this);
	}

	public boolean isNewlyCreated() { return _newlyCreated; }
	public Serializable getPrimaryKey() { return ufvGkey; }
	public String toString() { return "UFV[" + (ufvUnit == null ? null : ufvUnit.getUnitId()) + " " + ufvVisitState + "/" + ufvTransitState + " at " + ufvLastKnownPosition + "]"; }

	public Long getUfvGkey() { return ufvGkey; }
	public void setUfvGkey(Long inGkey) { ufvGkey = inGkey; }
	public Unit getUfvUnit() { return ufvUnit; }
	public void setUfvUnit(Unit inUnit) { ufvUnit = inUnit; }
	public Facility getUfvFacility() { return ufvFacility; }
	public void setUfvFacility(Facility inFacility) { ufvFacility = inFacility; }
	public UnitVisitStateEnum getUfvVisitState() { return ufvVisitState; }
	public void setUfvVisitState(UnitVisitStateEnum inState) { ufvVisitState = inState; }
	public UfvTransitStateEnum getUfvTransitState() { return ufvTransitState; }
	public void setUfvTransitState(UfvTransitStateEnum inState) { ufvTransitState = inState; }
	public CarrierVisit getUfvActualIbCv() { return ufvActualIbCv; }
	public void setUfvActualIbCv(CarrierVisit inCv) { ufvActualIbCv = inCv; }
	public CarrierVisit getUfvActualObCv() { return ufvActualObCv; }
	public void setUfvActualObCv(CarrierVisit inCv) { ufvActualObCv = inCv; }
	public CarrierVisit getUfvIntendedObCv() { return ufvIntendedObCv; }
	public void setUfvIntendedObCv(CarrierVisit inCv) { ufvIntendedObCv = inCv; }
	public LocPosition getUfvLastKnownPosition() { return ufvLastKnownPosition; }
	public void setUfvLastKnownPosition(LocPosition inPosition) { ufvLastKnownPosition = inPosition; }
	public LocPosition getUfvArrivePosition() { return ufvArrivePosition; }
	public void setUfvArrivePosition(LocPosition inPosition) { ufvArrivePosition = inPosition; }
	public Date getUfvTimeIn() { return ufvTimeIn; }
	public void setUfvTimeIn(Date inTime) { ufvTimeIn = inTime; }
	public Date getUfvTimeOut() { return ufvTimeOut; }
	public void setUfvTimeOut(Date inTime) { ufvTimeOut = inTime; }
	public Date getUfvCreateTime() { return ufvCreateTime; }
	public void setUfvCreateTime(Date inTime) { ufvCreateTime = inTime; }
}
