// Stand-in for the host platform: the "inventoryBizFacade" bean. Checks proposed unit changes against the bills of
// lading the units are on: the changes are tried on the unit, each BL validates the unit, and the unit is restored.
package com.talbero.inventory.portal;

import com.talbero.argo.ContextHelper;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class InventoryBizFacade implements IInventoryBizFacade {
	/** Request invGetUfvForFacility: the key of the unit's newest visit to the thread's facility (parameter unitGkey). */
	public void getUfvForFacility(BizRequest inRequest, BizResponse inOutResponse) {
		Unit unit = (Unit) HibernateApi.getInstance().get(Unit.class, inRequest.getParameterValue("unitGkey"));
		UnitFacilityVisit ufv = unit == null ? null : unit.getUfvForFacilityNewest(ContextHelper.getThreadFacility());
		inOutResponse.setReturnValue(ufv == null ? null : (Serializable) ufv.getPrimaryKey());
	}

	public void validateUnitAndBlCompatability(UserContext inUserContext, BizResponse inOutResponse, Serializable[] inUfvGkeys, FieldChanges inChanges) {
		for (Serializable gkey : inUfvGkeys) {
			UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(gkey);
			Unit unit = ufv.getUfvUnit();
			Map<MetafieldId, Object> old = new LinkedHashMap<MetafieldId, Object>();
			for (Iterator<FieldChange> it = inChanges.getIterator(); it.hasNext(); ) {
				FieldChange change = it.next();
				old.put(change.getFieldId(), ufv.getFieldValue(change.getFieldId()));
				ufv.setFieldValue(change.getFieldId(), change.getNewValue());
			}
			try {
				for (Object guardian : unit.getGuardians()) {
					Method validate = guardian.getClass().getMethod("validateBlAndUnitCompatability", Unit.class);
					validate.invoke(guardian, unit);
				}
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof BizViolation) {
					inOutResponse.appendMessage((BizViolation) e.getCause());
				} else {
					throw new IllegalStateException(e.getCause());
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			} finally {
				for (Map.Entry<MetafieldId, Object> entry : old.entrySet()) {
					ufv.setFieldValue(entry.getKey(), entry.getValue());
				}
			}
		}
	}
}
