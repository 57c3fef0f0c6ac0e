/*
 * Handles a cargo mobile search action by reading the vessel visit, bill of lading number and
 * cargo lot id entered on variform MCRG004 and running the cargoFindCargoLots finder query with
 * them. When the query returns a result, the lot gkey from its first row goes to the
 * cargoMobileFormPopulator bean, which writes that lot's values into the same program data map.
 * Every path returns a new BizResponse, so the visible effect of a successful search is the change
 * to inProgramData.
 */
package com.talbero.cargo.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CargoLotsFinderAction implements IMobileAction {

    /**
     * {@inheritDoc}
     */
    @Override
    public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList, Map<String, FieldChanges> inProgramData, String inSrcButtonId) {
        // A null result skips population entirely and the program data is left as the user entered
        // it.
        QueryResult result = findCargoLots(inProgramData, inContext);
        if (result != null) {
            // Only row 0 is read, so when the three search values match several lots the remaining
            // rows are ignored.
            Serializable lotGkey = (Serializable)result.getValue(0, InventoryCargoField.LOT_GKEY);
            return processLotData(lotGkey, inProgramData, inContext);
        }
        return new BizResponse();
    }

    private MessageCollector processLotData(Serializable inLotGkey, Map<String, FieldChanges> inProgramData, WebRequestContext inContext) {
          // The populator is looked up by bean name on every call; a bean of another type under
          // that name fails this cast with a ClassCastException.
          ICargoMobilePopulator mobileFormPopulator = (ICargoMobilePopulator) inContext.getBean("cargoMobileFormPopulator");
          mobileFormPopulator.populateProgramDataFromDB(inContext,inLotGkey, inProgramData);
        return new BizResponse();
    }

    private QueryResult findCargoLots(Map<String, FieldChanges> inProgramData, WebRequestContext inContext) {
        // All three search values come from the MCRG004 field changes, the same form whose fields
        // the layout bean places in one column.
        String vvRef = (String)N4MobileUtil.getNewValueFromVarifom(inProgramData, "MCRG004", CargoMobileGuiMetafield.MC_VESSEL_VISIT_REF);
        String blNbr = (String)N4MobileUtil.getNewValueFromVarifom(inProgramData, "MCRG004", CargoMobileGuiMetafield.MC_BL_NBR);
        String crgLot= (String)N4MobileUtil.getNewValueFromVarifom(inProgramData, "MCRG004", CargoMobileGuiMetafield.MC_CARGO_LOT_ID);

        FinderQuery query = new FinderQuery();
        query.setFinderApiName("cargoFindCargoLots");
        // The vessel visit reference is matched against the bill of lading's carrier visit, not
        // against a field of the lot itself.
        query.setQueryParameter(InventoryCargoField.BL_CARRIER_VISIT.getFieldId(), vvRef);
        query.setQueryParameter(InventoryCargoField.BL_NBR.getFieldId(), blNbr);
        query.setQueryParameter(InventoryCargoField.LOT_ID.getFieldId(), crgLot);
        return N4MobileUtil.getQueryResult(inContext, query);
    }
}
