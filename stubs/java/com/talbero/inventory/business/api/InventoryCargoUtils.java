// Stand-in for the host platform: helpers the cargo requests use to read field changes and unit flex fields.
package com.talbero.inventory.business.api;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.StoreQuery;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public class InventoryCargoUtils {
	public static Object getOptionalField(MetafieldId inFieldId, FieldChanges inChanges) {
		FieldChange change = inChanges == null ? null : inChanges.getFieldChange(inFieldId);
		return change == null ? null : change.getNewValue();
	}

	public static Object getRequiredField(MetafieldId inFieldId, FieldChanges inChanges) throws BizViolation {
		Object value = getOptionalField(inFieldId, inChanges);
		if (value == null) {
			throw BizViolation.create(ArgoPropertyKeys.MISSING_REQD_FIELD, (BizViolation) null, inFieldId.getFieldId());
		}
		return value;
	}

	/** Copies the unit's flex fields into the value object. */
	public static void populateFlexFields(Serializable inUnitGkey, ValueObject inOutVao) {
		Unit unit = Unit.hydrate(inUnitGkey);
		for (Map.Entry<String, Object> flex : unit.getUnitFlexFields().entrySet()) {
			inOutVao.setFieldValue(MetafieldIdFactory.valueOf(flex.getKey()), flex.getValue());
		}
	}

	/** Sets the unit's flex fields (unitFlex... ids) from the changes. */
	public static void applyFlexFieldsToUnit(Serializable inUnitGkey, FieldChanges inChanges) {
		Unit unit = Unit.hydrate(inUnitGkey);
		for (Iterator<FieldChange> it = inChanges.getIterator(); it.hasNext(); ) {
			FieldChange change = it.next();
			String id = change.getFieldId().getFieldId();
			if (id.startsWith("unitFlex") || id.startsWith("ufvFlex")) {
				unit.getUnitFlexFields().put(id, change.getNewValue());
			}
		}
	}

	/** The live visit of the unit with the id at the thread's facility; its keys go into the result. */
	public static UnitFacilityVisit extractUfvFromRequest(String inUnitId, ValueObject inOutResult, boolean inAdvisedAllowed, int inCount)
			throws BizViolation {
		for (Object o : StoreQuery.find("Unit", com.talbero.inventory.business.api.UnitField.UNIT_ID, inUnitId)) {
			UnitFacilityVisit ufv = ((Unit) o).getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
			if (ufv != null && (inAdvisedAllowed || com.talbero.inventory.business.atoms.UnitVisitStateEnum.ACTIVE.equals(ufv.getUfvVisitState()))) {
				inOutResult.setFieldValue(UnitField.UNIT_GKEY, ufv.getUfvUnit().getUnitGkey());
				inOutResult.setEntityPrimaryKey(ufv.getUfvGkey());
				return ufv;
			}
		}
		throw BizViolation.create(InventoryPropertyKeys.UNIT_UFV_NOT_FOUND, (BizViolation) null, inUnitId);
	}
}
