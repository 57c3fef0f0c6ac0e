package com.talbero.cargo.business.api;

import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.Unit;

/**
 * Business related managers class
 *
 */
public interface BillOfLadingManager {

	/**
	 * Lookup key for this manager in the application context, in the same way as
	 * CargoManager.BEAN_ID.
	 */
	String BEAN_ID = "billOfLadingManager";

	/**
	 * Assign bill of lading to the unit
	 *
	 * @param unit        unit
	 * @param billOfLading bill of lading
	 */
	void assignUnitBillOfLading(Unit unit, BillOfLading billOfLading)throws  BizViolation;

	/**
	 * Remove bill of lading from the unit
	 *
	 * @param unit        unit
	 * @param billOfLading bill of lading
	 */
	void removeUnitBillOfLading(Unit unit, BillOfLading billOfLading)throws  BizViolation;

}
