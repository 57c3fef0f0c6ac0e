/*
 * Builds DomainQuery objects without running them. One query lists bill of lading numbers,
 * filtered by whichever arguments are non-null. The other finds event types of chargeable unit
 * events that are still queued or partial for a unit.
 */
package com.talbero.cargo;

import com.talbero.argo.ArgoExtractField;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;

import java.io.Serializable;

public class CargoQueryUtils {

    public static DomainQuery getOriginalBlNbrLovValues(Serializable inLineOperatorGkey, Serializable inCvGkey, Serializable inEntityGkey,
                                    String inMasterBlNumber) {
        DomainQuery dq = QueryUtils.createDomainQuery(InventoryCargoEntity.BILL_OF_LADING)
                .addDqField(InventoryCargoField.BL_NBR);
        // Each filter is skipped when its argument is null, so with all four arguments null the
        // query returns BL_NBR for every bill of lading.
        if (inLineOperatorGkey != null) {
            dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_LINE_OPERATOR, inLineOperatorGkey));
        }
        if (inCvGkey != null) {
            dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_CARRIER_VISIT, inCvGkey));
        }
        if (inMasterBlNumber != null) {
            dq.addDqPredicate(PredicateFactory.ne(InventoryCargoField.BL_NBR, inMasterBlNumber));
        }
        if (inEntityGkey != null) {
            // Excludes bills whose gkey is among the bills that have inEntityGkey as their
            // original BL.
            DomainQuery subQuery = QueryUtils.createDomainQuery(InventoryCargoEntity.BILL_OF_LADING)
                    .addDqPredicate(PredicateFactory.eq(CargoLotFields.BL_ORIGINAL_BL, inEntityGkey));
            dq.addDqPredicate(PredicateFactoryBase.subQueryNotIn(subQuery, CargoLotFields.BL_GKEY));
        }
        return dq;
    }

    public static DomainQuery getCargoUnitCue(Serializable inUnitGkey) {
        // Only statuses QUEUED and PARTIAL match, and the entity name is given as a literal
        // string, not as an InventoryCargoEntity constant.
        DomainQuery dq = QueryUtils.createDomainQuery("ChargeableUnitEvent").addDqField(ArgoExtractField.BEXU_EVENT_TYPE)
                .addDqPredicate(PredicateFactory.eq(ArgoExtractField.BEXU_UNIT_GKEY, inUnitGkey))
                .addDqPredicate(PredicateFactory.in(ArgoExtractField.BEXU_STATUS, new String[]{"QUEUED", "PARTIAL"}));
        return dq;
    }

}
