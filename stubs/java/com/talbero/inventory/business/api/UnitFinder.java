// Stand-in for the host platform: the "unitFinder" bean, finding units and their facility visits in the store.
package com.talbero.inventory.business.api;

import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitEquipment;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.StoreQuery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class UnitFinder {

	public Unit findActiveUnit(Complex inComplex, Equipment inEquipment) {
		return first(units(inComplex, u -> isOn(u, inEquipment) && u.isActive()));
	}

	public Unit findAttachedUnit(Complex inComplex, Equipment inEquipment) {
		Unit unit = findActiveUnit(inComplex, inEquipment);
		return unit != null ? unit : first(units(inComplex, u -> isOn(u, inEquipment) && u.isLiveUnit()));
	}

	public Unit findActiveBreakbulkUnit(Complex inComplex, String inUnitId) {
		return first(units(inComplex, u -> u.isBreakBulk() && u.isActive() && inUnitId != null && inUnitId.equals(u.getUnitId())));
	}

	public Unit findAdvisedBreakbulkUnit(Complex inComplex, String inUnitId, CarrierVisit inIbCv) {
		return first(units(inComplex, u -> u.isBreakBulk() && UnitVisitStateEnum.ADVISED.equals(u.getUnitVisitState())
				&& inUnitId != null && inUnitId.equals(u.getUnitId()) && (inIbCv == null || inIbCv.equals(u.getUnitDeclaredIbCv()))));
	}

	/** Whether an active break-bulk unit carries the lot id. */
	public boolean findActiveIdentifiedLot(Complex inComplex, String inLotId) {
		return findActiveBreakbulkUnit(inComplex, inLotId) != null;
	}

	public Unit findLiveUnitByCustomsId(String inCustomsId) {
		return first(units(null, u -> u.isLiveUnit() && inCustomsId != null && inCustomsId.equals(u.getUnitCustomsId())));
	}

	public Unit findUnitByHostKey(Complex inComplex, String inHostKey) {
		return first(units(inComplex, u -> inHostKey != null && inHostKey.equals(u.getUnitForeignHostKey())));
	}

	public List<Unit> findAllUnitsUsingEq(Complex inComplex, Equipment inEquipment) {
		return units(inComplex, u -> isOn(u, inEquipment));
	}

	public List<UnitEquipment> findAllUeUsingEqInAnyRole(Complex inComplex, Equipment inEquipment, UnitVisitStateEnum[] inStates) {
		List<UnitEquipment> ues = new ArrayList<UnitEquipment>();
		List<UnitVisitStateEnum> states = inStates == null ? null : Arrays.asList(inStates);
		for (Unit unit : units(inComplex, u -> isOn(u, inEquipment) && (states == null || states.contains(u.getUnitVisitState())))) {
			ues.add(unit.getUnitPrimaryUe());
		}
		return ues;
	}

	public UnitFacilityVisit findPreadvisedUnit(Facility inFacility, Equipment inEquipment) {
		return findPreadvisedUnitByCategory(inFacility, inEquipment, null);
	}

	public UnitFacilityVisit findPreadvisedUnitByCategory(Facility inFacility, Equipment inEquipment, UnitCategoryEnum inCategory) {
		return firstUfv(inFacility, inEquipment, ufv -> UnitVisitStateEnum.ADVISED.equals(ufv.getUfvVisitState())
				&& (inCategory == null || inCategory.equals(ufv.getUfvUnit().getUnitCategory())));
	}

	/** A live visit of the equipment's unit arriving (or arrived) on the carrier. */
	public UnitFacilityVisit findUfvByIbCarrier(Facility inFacility, Equipment inEquipment, CarrierVisit inIbCv, boolean inLiveOnly) {
		return firstUfv(inFacility, inEquipment, ufv -> (!inLiveOnly || isLive(ufv)) && inIbCv != null
				&& (inIbCv.equals(ufv.getUfvActualIbCv()) || inIbCv.equals(ufv.getUfvUnit().getUnitDeclaredIbCv())));
	}

	public UnitFacilityVisit findLiveUfvByDeclaredIBCarrier(Facility inFacility, Equipment inEquipment, CarrierVisit inIbCv) {
		return firstUfv(inFacility, inEquipment, ufv -> isLive(ufv) && inIbCv != null && inIbCv.equals(ufv.getUfvUnit().getUnitDeclaredIbCv()));
	}

	public UnitFacilityVisit findLiveUfvByDeclaredOBCarrier(Facility inFacility, Equipment inEquipment, CarrierVisit inObCv) {
		return firstUfv(inFacility, inEquipment, ufv -> isLive(ufv) && inObCv != null && ufv.getUfvUnit().getUnitRouting() != null
				&& inObCv.equals(ufv.getUfvUnit().getUnitRouting().getRtgDeclaredCv()));
	}

	public UnitFacilityVisit findLiveUfvByObCarrier(Facility inFacility, Equipment inEquipment, CarrierVisit inObCv) {
		return firstUfv(inFacility, inEquipment, ufv -> isLive(ufv) && inObCv != null && inObCv.equals(ufv.getUfvObCv()));
	}

	/** The key of the equipment's most interesting visit: an active one, else an advised one, else the newest. */
	public Serializable findMostInterestingUfvGkeyUsingEq(Facility inFacility, Equipment inEquipment) {
		UnitFacilityVisit ufv = firstUfv(inFacility, inEquipment, v -> UnitVisitStateEnum.ACTIVE.equals(v.getUfvVisitState()));
		if (ufv == null) {
			ufv = firstUfv(inFacility, inEquipment, v -> UnitVisitStateEnum.ADVISED.equals(v.getUfvVisitState()));
		}
		if (ufv == null) {
			List<UnitFacilityVisit> all = ufvs(inFacility, inEquipment, v -> true);
			ufv = all.isEmpty() ? null : all.get(all.size() - 1);
		}
		return ufv == null ? null : ufv.getUfvGkey();
	}

	/** The live visits of units whose id is exactly the given one (an id is required). */
	public SearchResults findUfvByExactDigits(String inId, boolean inIncludeAdvised, boolean inIncludeActive) throws BizViolation {
		if (inId == null || inId.trim().isEmpty()) {
			throw BizViolation.create(com.talbero.argo.ArgoPropertyKeys.MISSING_REQD_PARM, (BizViolation) null, "unit id");
		}
		List<UnitFacilityVisit> found = new ArrayList<UnitFacilityVisit>();
		for (Object o : StoreQuery.find("UnitFacilityVisit")) {
			UnitFacilityVisit ufv = (UnitFacilityVisit) o;
			UnitVisitStateEnum state = ufv.getUfvVisitState();
			if (inId != null && inId.equals(ufv.getUfvUnit().getUnitId())
					&& ((inIncludeAdvised && UnitVisitStateEnum.ADVISED.equals(state)) || (inIncludeActive && UnitVisitStateEnum.ACTIVE.equals(state)))) {
				found.add(ufv);
			}
		}
		return new SearchResults(found);
	}

	// ------------------------------------------------------------ helpers

	private static List<Unit> units(Complex inComplex, Predicate<Unit> inTest) {
		List<Unit> found = new ArrayList<Unit>();
		for (Object o : StoreQuery.find("Unit")) {
			Unit unit = (Unit) o;
			if ((inComplex == null || unit.getUnitComplex() == null || inComplex.equals(unit.getUnitComplex())) && inTest.test(unit)) {
				found.add(unit);
			}
		}
		return found;
	}

	private static List<UnitFacilityVisit> ufvs(Facility inFacility, Equipment inEquipment, Predicate<UnitFacilityVisit> inTest) {
		List<UnitFacilityVisit> found = new ArrayList<UnitFacilityVisit>();
		for (Object o : StoreQuery.find("UnitFacilityVisit")) {
			UnitFacilityVisit ufv = (UnitFacilityVisit) o;
			if ((inFacility == null || ufv.getUfvFacility() == null || inFacility.equals(ufv.getUfvFacility())) && isOn(ufv.getUfvUnit(), inEquipment)
					&& inTest.test(ufv)) {
				found.add(ufv);
			}
		}
		found.sort((a, b) -> Long.compare(a.getUfvGkey(), b.getUfvGkey()));
		return found;
	}

	private static UnitFacilityVisit firstUfv(Facility inFacility, Equipment inEquipment, Predicate<UnitFacilityVisit> inTest) {
		List<UnitFacilityVisit> found = ufvs(inFacility, inEquipment, inTest);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	private static boolean isOn(Unit inUnit, Equipment inEquipment) {
		return inUnit != null && inEquipment != null && inEquipment.equals(inUnit.getPrimaryEq());
	}

	private static boolean isLive(UnitFacilityVisit inUfv) {
		return UnitVisitStateEnum.ACTIVE.equals(inUfv.getUfvVisitState()) || UnitVisitStateEnum.ADVISED.equals(inUfv.getUfvVisitState());
	}

	private static Unit first(List<Unit> inUnits) {
		return inUnits.isEmpty() ? null : inUnits.get(inUnits.size() - 1);
	}
}
