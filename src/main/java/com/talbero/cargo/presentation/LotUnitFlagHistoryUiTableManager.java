/*
 * Flag history table for a cargo lot that shows the flags of the lot's unit: the base entity is
 * Unit, and the master key is translated from the lot gkey to its unit gkey.
 */
package com.talbero.cargo.presentation;

import com.talbero.argo.presentation.view.FlagHistoryUiTableManager;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;

import java.io.Serializable;

public class LotUnitFlagHistoryUiTableManager extends FlagHistoryUiTableManager {

    public String getBaseEntityName() {
        return "Unit";
    }

    /**
     * Creating is only allowed when the lot has a unit.
     */
    @Override
    public boolean isGrantedBySecurity(UserAction inAction) {
        if(FrameworkUserActions.CREATE.equals(inAction) ) {
            // Uses the overridden lookup, so creating is refused both when no master lot is
            // selected and when the lot has no unit.
            return (getMasterPrimaryKey() != null);
        } else {
            return super.isGrantedBySecurity(inAction);
        }
    }

    /**
     * Returns the gkey of the master lot's unit.
     */
    @Override
    public Serializable getMasterPrimaryKey() {
        Serializable lotGkey = super.getMasterPrimaryKey();

        if(lotGkey == null) {
            return null;
        }

        return (Serializable) FrameworkPresentationUtils.getEntityFieldValue(
                "CargoLot", lotGkey, CargoCompoundField.LOT_UNIT_GKEY);
    }

}
