// Stand-in for the host platform: the billing extract events (ChargeableUnitEvent) of a unit's visit.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.ChargeableUnitEventTypeEnum;
import com.talbero.argo.business.extract.ChargeableUnitEvent;
import com.talbero.argo.business.model.Facility;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.services.business.StoreQuery;
import com.talbero.services.business.event.Event;

import java.util.List;

public class UnitEventExtractManager {
	/** Storage is charged on units that carry equipment (not on break-bulk units). */
	public static boolean validateStorageSetting(String inEqRole) {
		return "PRIMARY".equals(inEqRole);
	}

	public static boolean validateLineStorageSetting(String inEqRole) {
		return "PRIMARY".equals(inEqRole);
	}

	public static List<ChargeableUnitEvent> findExistingEventsByUfv(UnitFacilityVisit inUfv) {
		return StoreQuery.find("ChargeableUnitEvent", MetafieldIdFactory.valueOf("bexuUnitGkey"), inUfv.getUfvUnit().getUnitGkey());
	}

	public static ChargeableUnitEvent findExistingChargeableUnitStorageEvent(Facility inFacility, UnitFacilityVisit inUfv, ChargeableUnitEventTypeEnum inType) {
		for (ChargeableUnitEvent cue : findExistingEventsByUfv(inUfv)) {
			if (inType.getKey().equals(cue.getBexuEventType())) {
				return cue;
			}
		}
		return null;
	}

	/** A new extract event for the unit's visit, holding what the unit and its goods carry; the caller sets its type and times. */
	public static ChargeableUnitEvent createStorageEventWhenUnitStripOrStuff(UnitFacilityVisit inUfv, Unit inUnit, Event inEvent, Object inFromUnit,
																			 Object inToUnit) {
		ChargeableUnitEvent cue = new ChargeableUnitEvent();
		cue.setBexuUnitGkey(inUnit.getUnitGkey());
		cue.setBexuStatus("QUEUED");
		cue.setBexuEventStartTime(inEvent == null ? null : inEvent.getEvntAppliedDate());
		cue.setBexuCargoQuantity(inUnit.getUnitCargoQuantity());
		GoodsBase goods = inUnit.getUnitGoods();
		if (goods != null) {
			cue.setBexuBlNbr(goods.getGdsBlNbr());
			cue.setBexuCommodityId(goods.getGdsCommodity() == null ? null : goods.getGdsCommodity().getCmdyId());
			cue.setBexuShipperId(goods.getShipperAsString());
			cue.setBexuConsigneeId(goods.getConsigneeAsString());
			cue.setBexuIsHazardous(goods.getGdsIsHazardous());
		}
		HibernateApi.getInstance().save(cue);
		return cue;
	}
}
