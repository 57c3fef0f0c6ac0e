package com.talbero.cargo.presentation;

import com.talbero.argo.presentation.controller.ServiceOrderFieldsViewOnlyFormController;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.metafields.MetafieldPresentationUtils;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.ulc.server.context.UlcRequestContext;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.MetafieldUserMessage;
import com.talbero.framework.util.internationalization.UserMessage;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BillOfLadingServiceOrderFormController extends ServiceOrderFieldsViewOnlyFormController {


    /**
     * Both fields are checked against the same setting value, which decides whether they are
     * required and whether the number is read-only.
     */
    private final String _srvNbrSettingValue = "SERVICE_ORDER";
    private final String _billingPartySettingValue = "SERVICE_ORDER";
    /**
     * This method is overridden so that we can make the Service Order number and billing party fields required,
     * based on the service order setting value.
     */
    protected void configure() {
        super.configure();
        // The base configure must run before the required flags are applied to these fields.
        makeServiceOrderNbrFieldRequired(_srvNbrSettingValue, CargoBizMetafield.SRVO_NBR);
        makeServiceOrderBillingPartyFieldRequired(_billingPartySettingValue, CargoBizMetafield.SRVO_BILLING_PARTY);
    }

    /**
     * This method is overridden so that we can make the service order number field
     * read only, if the auto generation applies.
     *
     * @param inField field being configured
     * @return FieldUsage
     *
     */
    protected FieldUsage configureField(FieldUsage inField) {
        // Only the service order number field goes through the read-only check; all other fields
        // use the base configuration.
        if (CargoBizMetafield.SRVO_NBR != null && CargoBizMetafield.SRVO_NBR.equals(inField.getMetafieldId())) {
            return makeServiceOrderNbrReadOnly(inField, _srvNbrSettingValue, CargoBizMetafield.SRVO_NBR);
        }
        return super.configureField(inField);
    }

    /**
     * This method overrides the default submit command in order
     * to pass the Bill Of Lading gkey information.
     *
     * @return ISubmitFormCommand
     *
     */
    @Override
    public ISubmitFormCommand getCreateUpdateDataCommand() {
        return new SubmitFormCommand(this) {
            /**
             * Override the submit() method from the base class to add addition parameter Bill Of Lading Gkey from
             * the list of source.
             * @param inEntityName                           entity name; never <code>null</code>.
             * @param inEntityGkey                           entity gkey; <code>null</code> for new entity.
             * @param inOutFieldChanges                      provides access to this user action's field changes. Never <code>null</code>.
             * @return the response of the service order creation
             */
            @NotNull
            @Override
            public BizResponse submit(final String inEntityName, final Serializable inEntityGkey, final FieldChanges inOutFieldChanges) {

                final BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
                // The "source" attribute must hold a non-empty list of BL gkeys, because the first
                // element is read below.
                List<Serializable> itemGkeys = (List<Serializable>) getAttribute("source");
                Serializable primaryKeys[] = new Serializable[itemGkeys.size()];
                primaryKeys = itemGkeys.<Serializable>toArray(primaryKeys);
                // The first gkey is sent as BlGKey, while every gkey becomes a primary key of one
                // crud operation. For example, a source list of three BLs gives BlGKey set to the
                // first BL and three primary keys.
                request.setParameter("BlGKey", primaryKeys[0]);
                CrudOperation crudOperation = new CrudOperation();
                crudOperation.setPrimaryKeys(primaryKeys);
                crudOperation.setFieldChanges(inOutFieldChanges);
                request.addCrudOperation(crudOperation);
                return CrudDelegate.executeBizRequest(request, "cargoCreateServiceOrderThroughBL");
            }

            /**
             * Override the doAfterSubmit() method to give a success Message to the Ui for the Bill of Lading Service Order Dialog.
             * Clear the dialog as well, so user can enter other service order.
             * @param inOutBizResponse                       bizResponse from the server; never <code>null</code> to subclasses.
             * @param inEntityName                           entity name; never <code>null</code>.
             * @param inEntityGkey                           entity gkey; <code>null</code> for new entity.
             * @param inOutFieldChanges                      provides access to this user action's field changes. Never <code>null</code>.
             *
             */
            @Override
            public void doAfterSubmit(BizResponse inOutBizResponse, String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
                super.doAfterSubmit(inOutBizResponse, inEntityName, inEntityGkey, inOutFieldChanges);
                // The billing party, line, event types and number are cleared so the dialog can
                // take another order, and focus moves to the number field.
                List<ICarinaWidget> formWidgets = getFormWidgetsList();
                if (!formWidgets.isEmpty()) {
                    for (ICarinaWidget w : formWidgets) {
                        if (CargoBizMetafield.SRVO_BILLING_PARTY.equals(w.getMetafieldId())
                                || CargoBizMetafield.SRVO_LINE.equals(w.getMetafieldId())
                                || CargoBizMetafield.SRVO_EVNT_TYPE_ARRAY.equals(w.getMetafieldId())
                                || CargoBizMetafield.SRVO_NBR.equals(w.getMetafieldId())
                                ) {
                            w.setValue(null);

                            if (CargoBizMetafield.SRVO_NBR.equals(w.getMetafieldId())) {
                                w.requestFocus();
                            }
                        }
                    }
                }

                // The server's generated number from row 0 is written into the number field after
                // it was cleared above, so the created order's number stays visible.
                if (inOutBizResponse.getQueryResult() != null) {
                    final String srvOrdNbr = (String) inOutBizResponse.getQueryResult().getValue(0, CargoBizMetafield.SRVO_NBR);
                    ICarinaWidget srvOrdNbrWidget = getFormWidget(CargoBizMetafield.SRVO_NBR);
                    if (srvOrdNbrWidget != null) {
                        srvOrdNbrWidget.setValue(srvOrdNbr);
                    }
                }

                getFormUiProcessor().setStatusBarMessage(FrameworkUiPropertyKeys.LABEL__CREATE_SUCCESSFUL);
            }

            /**
             * Delegates the error handling to the base class.
             * @param inBizResponse                          holds the response from the server. Cannot be <code>null</code>.
             */
            @Override
            protected void handleApplicationError(BizResponse inBizResponse) {
                super.handleApplicationError(inBizResponse);
            }
        };
    }

    /**
     * Overriding this method so that we can select the right field in the case
     * of a validation error.
     *
     * Note that we do not want to communicate with the server here
     *
     * @param inResponse response holding the validation messages
     * @see #extractErrorMessage(BizResponse)
     * @return MetafieldId
     *
     */
    protected MetafieldId extractFailedField(BizResponse inResponse) {
        // This returns the field of the first message tied to a metafield, or null when no message
        // is.
        List messageList = inResponse.getMessages();
        for (Iterator iterator = messageList.iterator(); iterator.hasNext();) {
            UserMessage um = (UserMessage) iterator.next();
            if (um instanceof MetafieldUserMessage) {
                return ((MetafieldUserMessage) um).getMetafieldId();
            }
        }
        return null;
    }

    /**
     * Extracts the first validation error from the list of messages returned by
     * the back-end call and translates it.
     *
     * Note that we do not want to communicate with the server here
     *
     * @param inResponse response holding the validation messages
     * @see #extractFailedField(BizResponse inResponse)
     * @return String
     *
     */
    @Deprecated
    protected String extractErrorMessage(BizResponse inResponse) {
        UlcRequestContext context = UlcRequestContextFactory.currentUlcRequestContext();
        List messageList = inResponse.getMessages();
        if (messageList == null || messageList.isEmpty()) {
            return null;
        }
        // Only the first message is translated. Metafield messages are translated with their
        // field, and others by message key and parameters.
        UserMessage um = (UserMessage) messageList.get(0);
        if (um instanceof  MetafieldUserMessage) {
            return MetafieldPresentationUtils.translateMessage((MetafieldUserMessage) um, context);
        }
        return context.getMessageTranslator().getMessage(um.getMessageKey(), um.getParms());
    }
}
