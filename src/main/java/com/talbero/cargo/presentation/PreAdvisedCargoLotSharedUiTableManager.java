/*
 * Narrows the default lot query to lots with a nonzero quantity and no goods record, and makes the
 * lot id the value copied to the clipboard.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;

public class PreAdvisedCargoLotSharedUiTableManager extends DefaultSharedUiTableManager {

    @Override
    public DataQuery createQuery() {
        // The parent's query must be a DomainQuery for this cast; the two predicates are added on
        // top of the parent's own.
        DomainQuery query = (DomainQuery) super.createQuery();
        query.addDqPredicate(PredicateFactory.ne(InventoryCargoField.LOT_QUANTITY, 0.0));
        query.addDqPredicate(PredicateFactory.isNull(InventoryCargoField.LOT_GOODS));
        return query;
    }

    /**
     * By default copy lotId to clipboard, if other copied value needed user should override this method.
     *
     * @return MetafieldId
     */
    public MetafieldId getClipboardCopyMetafieldId() {
        return InventoryCargoField.LOT_ID;
    }
}
