/*
 * Form that either updates an identified lot or turns a generic lot into one. With an entity gkey
 * the normal submit runs; without one, a CargoLotIdentified crud operation built from the field
 * changes and the source keys goes to cargoLotIdentifyGenericLot with a BL item gkey. After the
 * submit, the lot's identifying fields are cleared so the next lot can be entered.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * This class is used when a generic lot is converted to an identified lot.
 */
public class IdentifiedLotFormController extends FormController {

    @Override
    public ISubmitFormCommand getCreateUpdateDataCommand() {
        return new SubmitFormCommand(this, createSubmitFormListener()) {
            @NotNull
            public BizResponse submit(String inEntityName, Serializable inEntityGkey, final FieldChanges inOutFieldChanges) {
                if (inEntityGkey != null) {
                    return super.submit(inEntityName, inEntityGkey, inOutFieldChanges); // update identified lot
                }

                // general lot -> identify lot
                BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
                // The source attribute holds the selected keys; all of them go into the crud
                // operation, and the first one is also sent as the BL item gkey.
                List<Serializable> itemGkeys = (List<Serializable>) getAttribute("source");
                Serializable[] primaryKeys = itemGkeys.toArray(new Serializable[itemGkeys.size()]);
                if (primaryKeys != null && primaryKeys.length > 0)
                    _blItemGkey = primaryKeys[0];
                // because the source does not always have the bl item gkey
                if (_blItemGkey == null)
                    _blItemGkey = (Serializable) getAttribute("masterRefFieldValue");
                request.setParameter(InventoryCargoField.BLITEM_GKEY.getFieldId(), _blItemGkey);
                CrudOperation crudOperation = new CrudOperation();
                crudOperation.setClassName("CargoLotIdentified");
                crudOperation.setFieldChanges(inOutFieldChanges);
                crudOperation.setPrimaryKeys(primaryKeys);
                request.addCrudOperation(crudOperation);
                return CrudDelegate.executeBizRequest(request, "cargoLotIdentifyGenericLot");
            }

            @Override
            public void doAfterSubmit(BizResponse inOutBizResponse, String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
                super.doAfterSubmit(inOutBizResponse, inEntityName, inEntityGkey, inOutFieldChanges);
                // Clears id, brand, model, colour and total weight so the form is ready for the
                // next lot; other fields keep their values.
                List<ICarinaWidget> formWidgets = getFormWidgetsList();
                if (!formWidgets.isEmpty()) {
                    for (ICarinaWidget w : formWidgets)
                        if (InventoryCargoField.LOT_ID.equals(w.getMetafieldId()) || InventoryCargoField.LOT_BRAND.equals(w.getMetafieldId())
                                || InventoryCargoField.LOT_MODEL.equals(w.getMetafieldId())
                                || InventoryCargoField.LOT_COLOR.equals(w.getMetafieldId())
                                || InventoryCargoField.LOT_WEIGHT_TOTAL_KG.equals(w.getMetafieldId()))
                            w.setValue(null);
                }
                // The create message is shown on both the update path and the identify path.
                getFormUiProcessor().setStatusBarMessage(FrameworkUiPropertyKeys.LABEL__CREATE_SUCCESSFUL);
            }
        };
    }

    /**
     * BL item gkey sent with the identify request, held on the controller rather than per submit.
     */
    private Serializable _blItemGkey;
}
