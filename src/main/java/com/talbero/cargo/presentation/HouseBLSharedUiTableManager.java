/*
 * Lists the bills of lading whose original BL field equals the gkey of the source record, so a BL
 * view shows the bills that point back to it. The query is built fresh on each call, and the
 * parent's default query is not used.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;

import java.io.Serializable;

public class HouseBLSharedUiTableManager extends DefaultSharedUiTableManager {

    public DataQuery createQuery() {
        Serializable blGkey = getSourcePrimaryKey();
        DomainQuery query = QueryUtils.createDomainQuery("BillOfLading")
        .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_ORIGINAL_BL, blGkey));
        return query;
    }
}
