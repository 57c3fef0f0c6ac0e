package com.talbero.cargo.ulc.server.application.controller.table;

/**
 * Same as the parent table, with no location type predicate, so lots at any position type are
 * listed.
 */
public class UnitCargoLotChildTableViewController extends InspectorsCargoLotChildTableViewController {

    /**
     * @param inTableVariformId  The variform used in the table.
     * @param inFormVariformId   The variform used in the form.
     * @param inMasterRefFieldId The field that refers to the tables parent.
     */
    public UnitCargoLotChildTableViewController(String inTableVariformId, String inFormVariformId, String inMasterRefFieldId) {
        super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
    }
}
