/*
 * Builds a form controller whose submit command creates service orders for a selection of cargo
 * lots. On submit, the lot gkeys stored in the form's "source" attribute and the form's field
 * changes go as one CRUD operation to the business operation "cargoCreateSrvOrdFromCrgLot". After
 * a submit, most fields are cleared and, on success, a creation message is shown. Application and
 * validation errors are turned into one message text shown on the form and in the status bar.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.CargoBizMetafield;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.inventory.presentation.controller.DefaultShowUnitDigitsFormController;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CargoLotServiceOrderFormController extends DefaultShowUnitDigitsFormController {

    public ISubmitFormCommand getCreateUpdateDataCommand() {
        return new SubmitFormCommand(this) {

            @NotNull
            public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
                BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());

                // The "source" attribute must hold a list of lot gkeys; if it is null, the size
                // call below throws before any request is sent.
                List<Serializable> itemGkeys = (List) getAttribute("source");
                Serializable[] primaryKeys = itemGkeys.toArray(new Serializable[itemGkeys.size()]);
                // The same gkeys go both as a named request parameter and as the primary keys of
                // the CRUD operation.
                request.setParameter("crgLotsGkeys", primaryKeys);

                CrudOperation crudOperation = new CrudOperation();
                crudOperation.setPrimaryKeys(primaryKeys);
                crudOperation.setFieldChanges(inOutFieldChanges);
                request.addCrudOperation(crudOperation);
                return CrudDelegate.executeBizRequest(request, "cargoCreateSrvOrdFromCrgLot");
            }
            public void doAfterSubmit(BizResponse inOutBizResponse, String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
                // The superclass handling runs first; the clearing and messages below come after
                // it.
                super.doAfterSubmit(inOutBizResponse, inEntityName, inEntityGkey, inOutFieldChanges);
                List<ICarinaWidget> formWidgets = CargoLotServiceOrderFormController.this.getFormWidgetsList();
                if (!formWidgets.isEmpty()) {
                    for (ICarinaWidget w : formWidgets) {
                        // Only the notes and completion date widgets keep their values. Every
                        // other widget is cleared, and this happens before the failure check, so
                        // fields are emptied even when the request failed.
                        if (!(CargoBizMetafield.SRVO_NOTES).equals(w.getMetafieldId()) && !(CargoBizMetafield.SRVO_COMPLETION_DATE).equals(w.getMetafieldId())) {
                            w.setValue(null);
                        }
                    }
                }

                // The success label is set both as the form message and on the status bar, but
                // only for a request that did not fail.
                if (!inOutBizResponse.hasRequestFailed()) {
                    PropertyKey key = FrameworkUiPropertyKeys.LABEL__CREATE_SUCCESSFUL;
                    CargoLotServiceOrderFormController.this.setSuccessMsg(key);
                    CargoLotServiceOrderFormController.this.getFormUiProcessor().setStatusBarMessage(key);
                }

            }
            protected void handleApplicationError(BizResponse inResponse) {
                inResponse.getQueryResult();
                // Nothing is reported unless the response is marked failed.
                if (inResponse.hasRequestFailed()) {
                    String errMsg = CargoLotServiceOrderFormController.this.extractErrorMessage(inResponse);
                    CargoLotServiceOrderFormController.this.setErrorMsg(errMsg);
                    // Focus moves to whichever field the response names as the failed one.
                    CargoLotServiceOrderFormController.this.focusOnField(CargoLotServiceOrderFormController.this.extractFailedField(inResponse));
                    // The extracted text is wrapped as a property key so the status bar can take
                    // it.
                    CargoLotServiceOrderFormController.this.getFormUiProcessor().setStatusBarMessage(PropertyKeyFactory.valueOf(errMsg));
                }
            }

            protected void handleValidationError(BizViolation[] inViolationArray) {
                // The violations are viewed as user messages so the shared extractor can join them
                // into one error string.
                List<UserMessage> messages = Arrays.asList((UserMessage[])inViolationArray);
                String errMsg = CargoLotServiceOrderFormController.this.extractErrorMessage(messages);
                CargoLotServiceOrderFormController.this.setErrorMsg(errMsg);
                CargoLotServiceOrderFormController.this.getFormUiProcessor().setStatusBarMessage(PropertyKeyFactory.valueOf(errMsg));
            }

        };
    }


}
