/*
 * Form controller for creating or assigning work orders, serving two variforms: CRG061 for cargo
 * lots and FORM_CREATE_WORK_ORDER_FROM_BLITEM for BL items. initForm refuses to open when a
 * selected lot is the default lot. configure then fills the work-order number list, attaches a
 * listener that loads that order's details into the service order fields, and makes the billing
 * party field required. The two variforms fill the list differently. CRG061 uses a domain-query
 * list whose value the listener parses as a work-order gkey. The BL item form uses custom values
 * shaped like "number-billingParty", which the listener splits to recover the number. Any other
 * variform gets an empty list.
 */
package com.talbero.cargo.presentation;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.presentation.CustomValuesLovKey;
import com.talbero.argo.presentation.controller.ServiceOrderFieldsViewOnlyFormController;
import com.talbero.argo.web.ArgoGuiMetafield;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.factory.FrameworkLovFactory;
import com.talbero.framework.presentation.lovs.key.IDomainQueryLovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryBizMetafield;

import java.io.Serializable;

import org.apache.commons.lang.ArrayUtils;

public class CargoLotWorkOrderFormController extends ServiceOrderFieldsViewOnlyFormController {

    private final String _billingPartySettingValue = "CARGO_WORK_ORDER";

    @Override
    public boolean initForm() {

        // Only the cargo lot variform checks its primary keys. The BL item form goes straight to
        // the superclass.
        if ("CRG061".equals(getVariform().getVariformId())) {
            for (Serializable entityKey : getPrimaryKeys()) {
                Boolean isDefaultLot = (Boolean) FrameworkPresentationUtils.getEntityFieldValue(
                        "CargoLot", entityKey, InventoryCargoField.LOT_IS_DEFAULT_LOT);
                // The first default lot among the selected keys shows an error and returns false,
                // so super.initForm is never reached for that form.
                if (isDefaultLot != null && isDefaultLot) {
                    MessageDialog.showMessageDialog(
                            BizViolation.create(CargoPropertyKeys.LOT_REQUESTED_TO_MANIFEST_DEFAULT_LOT, null, null),
                            null, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR
                    );
                    return false;
                }

                MetafieldIdList fields = new
                        MetafieldIdList(
                        new MetafieldId[]{
                                CargoCompoundField.LOT_POSITION_LOC_TYPE,
                                InventoryCargoField.LOT_ID
                        }
                );
                ValueObject entityFieldValues = FrameworkPresentationUtils.getEntityFieldValues(
                        "CargoLot", entityKey, fields, false);
                LocTypeEnum locTypeEnum = (LocTypeEnum) entityFieldValues.getFieldValue(CargoCompoundField.LOT_POSITION_LOC_TYPE);
                String fieldValue = (String) entityFieldValues.getFieldValue(InventoryCargoField.LOT_ID);

            }
        }

        // Reached once no selected lot is a default lot, or for any variform other than CRG061.
        return super.initForm();
    }

    @Override
    protected void configure() {
        // The list must be populated and the listener attached after the superclass has configured
        // the form, because both look up its widgets.
        super.configure();
        populateWorkOrderList();
        populateWorkOrderDetail();
        makeServiceOrderBillingPartyFieldRequired(_billingPartySettingValue, CargoBizMetafield.SRVO_BILLING_PARTY);
    }


    /**
     * Fills the work-order number list. It first resets the list to EMPTY, so the widget stays
     * empty for unknown variforms or when the requests below return nothing usable. The request
     * carries all primary keys under "entityGkey", and the variform id picks which business API is
     * called.
     */
    private void populateWorkOrderList() {
        ICarinaWidget crgwoNbrLovWdg = getFormWidget(ArgoGuiMetafield.WRK_ORD_NBR);
        if (crgwoNbrLovWdg != null) {
            ((ICarinaLovWidget) crgwoNbrLovWdg).setLovKey(FrameworkLovFactory.EMPTY);

            BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
            req.setParameter("entityGkey", getPrimaryKeys());

            String workOrderApiName = null;

            if ("CRG061".equals(getVariform().getVariformId())) {
                workOrderApiName = "getWorkOrdersForCargoLotBls";
            } else if ("FORM_CREATE_WORK_ORDER_FROM_BLITEM".equals(getVariform().getVariformId())) {
                workOrderApiName = "getWorkOrdersForBlItemBls";
            }

            // For a variform other than the two handled here, the list is left empty.
            if (workOrderApiName == null) {
                return;
            }

            //BL item forms list work orders both with and without a billing party
            if ("CRG061".equals(getVariform().getVariformId())) {
                setLovValues(req, workOrderApiName);
            } else if ("FORM_CREATE_WORK_ORDER_FROM_BLITEM".equals(getVariform().getVariformId())) {
                setCustomLovValues(req, workOrderApiName);
            }
        }
    }

    /**
     * Runs the named API and shows severe messages. Only when the response has no error and
     * carries a "DomainQuery" attribute does it build a domain-query list styled as label1
     * (label2). Otherwise the earlier EMPTY list stays in place.
     */
    private void setLovValues(BizRequest inReq, String inWorkOrderApiName) {
        ICarinaLovWidget crgwoNbrLovWdg = (ICarinaLovWidget) getFormWidget(ArgoGuiMetafield.WRK_ORD_NBR);

        BizResponse bizres = CrudDelegate.executeBizRequest(inReq, inWorkOrderApiName);
        FrameworkPresentationUtils.displayMessagesIfNeeded(bizres, MessageLevel.SEVERE, null, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);

        DomainQuery dq = !bizres.hasError() ? (DomainQuery) bizres.getAttribute("DomainQuery") : null;
        if (dq != null) {
            IDomainQueryLovKey lovKey = LovKeyFactory.valueOf((dq));
            lovKey.setStyle(Style.LABEL1_PAREN_LABEL2);
            if (crgwoNbrLovWdg != null) {
                crgwoNbrLovWdg.setLovKey(lovKey);
            }
        }
    }

    /**
     * Sends the same request twice. The named API returns work orders that have a billing party,
     * and getWorkOrdersForBlItemWithoutBillingParty returns those that do not. A failed response
     * contributes an empty array. The combined values replace the list unconditionally.
     */
    private void setCustomLovValues(BizRequest inRequest, String inWorkOrderApiName) {
        BizResponse bizresWithBp = CrudDelegate.executeBizRequest(inRequest, inWorkOrderApiName);
        FrameworkPresentationUtils.displayMessagesIfNeeded(bizresWithBp, MessageLevel.SEVERE, null, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);

        QueryResult resultWithBillingParty = !bizresWithBp.hasError() ? (QueryResult) bizresWithBp.getAttribute("QueryResult") : null;

        BizResponse bizresWithoutBP = CrudDelegate.executeBizRequest(inRequest,
                "getWorkOrdersForBlItemWithoutBillingParty");
        FrameworkPresentationUtils.displayMessagesIfNeeded(bizresWithoutBP, MessageLevel.SEVERE, null, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);

        QueryResult resultWithoutBillingParty = !bizresWithoutBP.hasError() ? (QueryResult) bizresWithoutBP.getAttribute("QueryResult") : null;

        ValueObject[] workOrderWithBP = extractCargoWorkOrderNbrWithBillingParty(resultWithBillingParty);
        ValueObject[] workOrderWithoutBP = extractCargoWorkOrderNbrWithoutBillingParty(resultWithoutBillingParty);
        ValueObject[] valueObject = getConsolidatedWorkOrderNumber(workOrderWithBP, workOrderWithoutBP);

        ICarinaLovWidget crgwoNbrLovWdg = (ICarinaLovWidget) getFormWidget(ArgoGuiMetafield.WRK_ORD_NBR);
        CustomValuesLovKey customValuesLov = new CustomValuesLovKey("argoLov.customLovValuesLabelAndLabel", valueObject);
        crgwoNbrLovWdg.setLovKey(customValuesLov);
    }


    /**
     * Concatenation through commons-lang ArrayUtils.addAll, with the with-billing-party entries
     * first. For example, two orders with a party and one without produce three values in that
     * order.
     */
    private ValueObject[] getConsolidatedWorkOrderNumber(ValueObject[] inValueObjectWithBP, ValueObject[] inValueObjectWithoutBP) {
        ValueObject[] finalValueObject = (ValueObject[]) (ValueObject[]) ArrayUtils.addAll(inValueObjectWithBP, inValueObjectWithoutBP);
        return finalValueObject;
    }

    /**
     * Each row becomes a ServiceOrder value whose number field holds "number-billingPartyId". For
     * example, number W100 with party B7 gives "W100-B7". A null party id is concatenated as the
     * text "null".
     */
    private ValueObject[] extractCargoWorkOrderNbrWithBillingParty(QueryResult inQueryResult) {
        if (inQueryResult == null) {
            return new ValueObject[0];
        }
        ValueObject[] valueObjects = new ValueObject[inQueryResult.getTotalResultCount()];
        for (int i = 0; i < inQueryResult.getTotalResultCount(); i++) {
            String cargoWorkNumber = (String) inQueryResult.getValue(i, CargoBizMetafield.SRVO_NBR);
            String billingPartyId = (String) inQueryResult.getValue(i,
                    MetafieldIdFactory.getCompoundMetafieldId(CargoBizMetafield.SRVO_BILLING_PARTY, ArgoRefField.BZU_ID));
            ValueObject valueObject = new ValueObject("ServiceOrder");
            valueObject.setFieldIfNotPresent(CargoBizMetafield.SRVO_NBR, cargoWorkNumber + "-" + billingPartyId);
            valueObjects[i] = valueObject;
        }
        return valueObjects;
    }


    /**
     * Each row becomes "number--". For example, W200 gives "W200--", so its text before the first
     * hyphen is the plain number, just as it is for the with-party entries.
     */
    private ValueObject[] extractCargoWorkOrderNbrWithoutBillingParty(QueryResult inQueryResult) {
        if (inQueryResult == null) {
            return new ValueObject[0];
        }
        ValueObject[] valueObjects = new ValueObject[inQueryResult.getTotalResultCount()];
        for (int i = 0; i < inQueryResult.getTotalResultCount(); i++) {
            Serializable cargoWorkNumber = (Serializable) inQueryResult.getValue(i, CargoBizMetafield.SRVO_NBR);

            ValueObject valueObject = new ValueObject("ServiceOrder");
            valueObject.setFieldIfNotPresent(CargoBizMetafield.SRVO_NBR, cargoWorkNumber + "--");
            valueObjects[i] = valueObject;
        }
        return valueObjects;
    }

    /**
     * Method used to populate the Work Order Details
     * Fetching the work order using Work Order Number or Work Order Gkey
     */
    private void populateWorkOrderDetail() {
        ICarinaWidget wrkOrdWidget = getFormWidget(ArgoBizMetafield.WRK_ORD_NBR);
        // The listener reruns on every change of the work-order number. It either clears the four
        // service order fields or refills them from the selected order. Each field is touched only
        // if this form has that widget.
        wrkOrdWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
            protected void safeValueChanged(CarinaFormValueEvent inEvent) {

                ICarinaWidget srvoLine = getFormWidget(CargoBizMetafield.SRVO_LINE);
                ICarinaWidget srvoCompletionDate = getFormWidget(CargoBizMetafield.SRVO_COMPLETION_DATE);
                ICarinaWidget srvoNotes = getFormWidget(CargoBizMetafield.SRVO_NOTES);
                ICarinaWidget srvoBillingParty = getFormWidget(CargoBizMetafield.SRVO_BILLING_PARTY);

                String wrkOrdNumber = null;
                Long wrkOrdGkey = null;

                // On CRG061 the list value is a gkey in string form and is parsed to a Long. A
                // non-numeric value would throw NumberFormatException.
                if ("CRG061".equals(getVariform().getVariformId())) {
                    String wrkOrdGkeyStr = (String) wrkOrdWidget.getValue();
                    wrkOrdGkey = wrkOrdGkeyStr == null ? null : Long.parseLong(wrkOrdGkeyStr);
                } else if ("FORM_CREATE_WORK_ORDER_FROM_BLITEM".equals(getVariform().getVariformId())) {
                    String wrkOrdNbrWithBillingParty = (String) wrkOrdWidget.getValue();

                    String[] wrkOrdNbrBP;
                    if (wrkOrdNbrWithBillingParty != null) {
                        // Only the text before the first hyphen is kept. "W100-B7" and "W100--"
                        // both yield "W100", and a number that itself contains a hyphen is cut at
                        // that hyphen.
                        wrkOrdNbrBP = wrkOrdNbrWithBillingParty.split("-");
                        wrkOrdNumber = wrkOrdNbrBP[0];

                    }
                }

                // Neither a gkey nor a number is available when the value was cleared, or when the
                // variform is neither of the two. The detail fields are then blanked.
                if (wrkOrdGkey == null && wrkOrdNumber == null) {
                    if (srvoBillingParty != null) {
                        srvoBillingParty.setValue(null);
                    }

                    if (srvoLine != null) {
                        srvoLine.setValue(null);
                    }

                    if (srvoCompletionDate != null) {
                        srvoCompletionDate.setValue(null);
                    }

                    if (srvoNotes != null) {
                        srvoNotes.setValue(null);
                    }

                } else {
                    // Both parameters are always set, but at most one is non-null. The number is
                    // set for BL item forms and the gkey for CRG061, so getWorkOrderDetail looks
                    // the order up by whichever one is present.
                    BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
                    req.setParameter(ArgoBizMetafield.WRK_ORD_NBR.getFieldId(), wrkOrdNumber);
                    req.setParameter("srvoGkey", wrkOrdGkey);

                    BizResponse response = CrudDelegate.executeBizRequest(req, "getWorkOrderDetail");
                    FrameworkPresentationUtils.displayMessagesIfNeeded(response, MessageLevel.SEVERE, null, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);

                    // After an error or a null detail object, the fields keep their previous
                    // values rather than being cleared.
                    if (!response.hasError()) {
                        ValueObject workOrderDetailVao = (ValueObject) response.getReturnValue();

                        if (workOrderDetailVao != null) {

                            if (srvoBillingParty != null) {
                                srvoBillingParty.setValue(workOrderDetailVao.getFieldValue(InventoryBizMetafield.SRVO_BILLING_PARTY));
                            }

                            if (srvoLine != null) {
                                srvoLine.setValue(workOrderDetailVao.getFieldValue(InventoryBizMetafield.SRVO_LINE));
                            }

                            if (srvoCompletionDate != null) {
                                srvoCompletionDate.setValue(workOrderDetailVao.getFieldValue(InventoryBizMetafield.SRVO_COMPLETION_DATE));
                            }

                            if (srvoNotes != null) {
                                srvoNotes.setValue(workOrderDetailVao.getFieldValue(InventoryBizMetafield.SRVO_NOTES));
                            }
                        }
                    }
                }
            }
        });
    }

}
