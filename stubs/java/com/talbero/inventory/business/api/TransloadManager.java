// Stand-in for the host platform: the "transloadManager" bean. Stuffing an empty container or stripping a full one
// retires its unit and makes a new unit (full or empty) for the same equipment, where the old one stood.
package com.talbero.inventory.business.api;

import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.util.Date;

public class TransloadManager {

	public UnitFacilityVisit stuffUnit(UnitFacilityVisit inEmptyUfv, Object inOrder, boolean inRecordEvent, Object inWi, String inNote)
			throws BizViolation {
		return stuffUnit(inEmptyUfv, inOrder, inRecordEvent, inWi, inNote, null, false);
	}

	/** The empty unit is retired; a new full unit (of the category, else export) takes its equipment and place. */
	public UnitFacilityVisit stuffUnit(UnitFacilityVisit inEmptyUfv, Object inOrder, boolean inRecordEvent, Object inWi, String inNote,
									   UnitCategoryEnum inCategory, boolean inIsTransload) throws BizViolation {
		Unit empty = inEmptyUfv.getUfvUnit();
		UnitCategoryEnum category = inCategory != null ? inCategory
				: UnitCategoryEnum.STORAGE.equals(empty.getUnitCategory()) || empty.getUnitCategory() == null ? UnitCategoryEnum.EXPORT : empty.getUnitCategory();
		UnitFacilityVisit full = replaceUnit(inEmptyUfv, FreightKindEnum.FCL, category);
		if (inRecordEvent) {
			full.getUfvUnit().recordUnitEvent(EventEnum.UNIT_STUFF, null, inNote);
		}
		return full;
	}

	public UnitFacilityVisit stripUnit(UnitFacilityVisit inFullUfv, Object inOrder, boolean inRecordEvent, Object inWi, String inNote)
			throws BizViolation {
		return stripUnit(inFullUfv, inOrder, inRecordEvent, inWi, inNote, false);
	}

	/** Records UNIT_STRIP on the full unit (refused under an active hold), retires it and makes a new empty unit. */
	public UnitFacilityVisit stripUnit(UnitFacilityVisit inFullUfv, Object inOrder, boolean inRecordEvent, Object inWi, String inNote,
									   boolean inIsTransload) throws BizViolation {
		Unit full = inFullUfv.getUfvUnit();
		((com.talbero.argo.business.api.ServicesManager) com.talbero.framework.business.Roastery.getBean("servicesManager"))
				.recordEvent(EventEnum.UNIT_STRIP, inNote, null, null, full);
		return replaceUnit(inFullUfv, FreightKindEnum.MTY, UnitCategoryEnum.STORAGE);
	}

	private static UnitFacilityVisit replaceUnit(UnitFacilityVisit inOldUfv, FreightKindEnum inFreightKind, UnitCategoryEnum inCategory)
			throws BizViolation {
		Unit old = inOldUfv.getUfvUnit();
		Unit unit = Unit.createUnit(old.getUnitComplex(), old.getUnitId(), inFreightKind, inCategory, old.getUnitLineOperator());
		if (old.getPrimaryEq() != null) {
			unit.attachPrimaryEquipment(old.getPrimaryEq());
		}
		unit.setUnitRouting(old.getCopyOfRouting());
		HibernateApi.getInstance().save(unit.getUnitRouting());
		unit.setUnitEqRole(old.getUnitEqRole());
		UnitFacilityVisit ufv = unit.adviseToFacility(inOldUfv.getUfvFacility(), inOldUfv.getUfvLastKnownPosition(), inOldUfv.getUfvObCv());
		ufv.setUfvActualIbCv(inOldUfv.getUfvActualIbCv());
		if (UnitVisitStateEnum.ACTIVE.equals(inOldUfv.getUfvVisitState())) {
			ufv.makeActive();
		}
		ufv.setUfvTransitState(inOldUfv.getUfvTransitState());
		ufv.setUfvTimeIn(new Date());
		old.makeRetired();
		return ufv;
	}
}
