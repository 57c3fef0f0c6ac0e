/*
 * Supplies the rows of a table of service events for the cargo work order item open in the source
 * form. The item's status, lot, event type and order are read one field at a time and sent
 * together to the argGetServiceEventsForCargoLots request. The query results are returned as the
 * table model, and any other case yields an empty list.
 */
package com.talbero.cargo.presentation;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.business.atoms.ServiceOrderStatusEnum;
import com.talbero.argo.web.ArgoGuiMetafield;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.web.CargoGuiMetafield;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class CargoWorkOrderItemEventsUiTableManager extends DefaultSharedUiTableManager {
    /**
     * Builds the model directly instead of through a query: the args map is not read, and the
     * result list is cast to T unchecked, so callers get whatever row type the server returns.
     */
    @Nullable
    public <T extends ValueHolder> List<T> createCustomModel(@Nullable final Map inArgs) throws BizViolation {
        // One slot holds the item's own lot; if the item has no lot, the whole array is replaced
        // by the lots of its BL item, so the request carries either that one lot or the BL item's
        // lots.
        Serializable[] gkeys = new Serializable[1];
        BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
        final Serializable entityGkey = ((FormController) getAttribute("sourceFormController")).getEntityGkey();
        if (entityGkey == null) {
            return Collections.emptyList();
        }
        ServiceOrderStatusEnum enumObj = (ServiceOrderStatusEnum) FrameworkPresentationUtils.getEntityFieldValue(_cargoWorkOrderItem, entityGkey, ArgoGuiMetafield.CRGWOI_STATUS);
        // Events are fetched only for items whose status is INPROGRESS; for example, a completed
        // or null status falls through to the empty list at the end.
        if (ServiceOrderStatusEnum.INPROGRESS.equals(enumObj)) {
            gkeys[0] = (Serializable) FrameworkPresentationUtils.getEntityFieldValue(_cargoWorkOrderItem, entityGkey, CargoGuiMetafield.CRGWOI_LOT);

            Serializable eventGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue(_cargoWorkOrderItem, entityGkey, CargoGuiMetafield.CRGWOI_EVNT_TYP);
            Serializable workOrderGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue(_cargoWorkOrderItem, entityGkey, ArgoBizMetafield.CRGWOI_ORDER);
            if (gkeys[0] == null){
                Serializable blItemGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue(_cargoWorkOrderItem, entityGkey, CargoGuiMetafield.CRGWOI_BL_ITEM);
                gkeys = (Serializable[]) FrameworkPresentationUtils.getEntityFieldValue(_blItem,blItemGkey,InventoryCargoField.BLITEM_LOTS);
            }
            req.setParameter(ArgoBizMetafield.CARGO_LOT_GKEYS.getFieldId(), gkeys);
            req.setParameter(ArgoBizMetafield.CRGWOI_EVNT_TYP.getFieldId(), eventGkey);
            req.setParameter(ArgoBizMetafield.CRGWOI_ORDER.getFieldId(), workOrderGkey);

            BizResponse bizResponse = CrudDelegate.executeBizRequest(req,"argGetServiceEventsForCargoLots");
            QueryResult queryResult = bizResponse.getQueryResult();
            // A response without a query result gives an empty list rather than null.
            return queryResult == null ? Collections.<T>emptyList() : (List<T>) queryResult.getRetrievedResults();
        }
        return Collections.<T>emptyList();
    }

    /**
     * Entity names passed to getEntityFieldValue for the field lookups above.
     */
    private final String _cargoWorkOrderItem = "CargoWorkOrderItem";
    private final String _crgwoiStatus = "cargStatus";
    private final String _blItem = "BlItem";
    private final String _attributeKey = "Result";
}
