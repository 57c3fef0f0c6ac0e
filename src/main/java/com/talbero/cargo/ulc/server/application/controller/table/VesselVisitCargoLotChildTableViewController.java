package com.talbero.cargo.ulc.server.application.controller.table;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

/**
 * Lot table limited to lots whose position is a vessel.
 */
public class VesselVisitCargoLotChildTableViewController extends InspectorsCargoLotChildTableViewController {
    /**
     * @param inTableVariformId  The variform used in the table.
     * @param inFormVariformId   The variform used in the form.
     * @param inMasterRefFieldId The field that refers to the tables parent.
     */
    public VesselVisitCargoLotChildTableViewController(String inTableVariformId, String inFormVariformId, String inMasterRefFieldId) {
        super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
    }

    @Override
	protected DataQuery createQuery() {
        final DomainQuery query = (DomainQuery) super.createQuery();
        // Added to the inherited predicates, so a lot must also have a sequence number and not be
        // a default lot. The cast relies on the parent returning a DomainQuery.
        query.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_TYPE, LocTypeEnum.VESSEL));
        return query;
	}

}
