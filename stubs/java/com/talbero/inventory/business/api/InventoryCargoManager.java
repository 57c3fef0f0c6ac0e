// Stand-in for the host platform: what inventory asks of the cargo module (the cargo's InventoryCargoManagerPea implements it).
package com.talbero.inventory.business.api;

import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.List;

public interface InventoryCargoManager {
	void assignUnitBillOfLading(Unit inUnit, Serializable inBlGkey) throws BizViolation;

	void removeUnitBillOfLading(Unit inUnit, IBillOfLading inBl) throws BizViolation;

	boolean hasBlAttachedToUnits(IBillOfLading inBl, List inUfvTransitStates);

	boolean isPlanALocationMatch(WorkInstruction inWi, LocPosition inPosToCheck);

	void renumberUnitCallback(Unit inUnit) throws BizViolation;

	void moveUnitCallback(UnitFacilityVisit inUfv) throws BizViolation;
}
