/*
 * Form for recording a service event against a cargo lot in a work order context. configure
 * disables the work order and billing party widgets when both are present and wires two listeners:
 * changing the event type reloads the lot's work order list and enables it, and choosing a work
 * order fills the billing party from the server. setValues asks the server for defaults that fix
 * quantity and unit by lot subtype. Submitting sends the form's event fields with one Event crud
 * operation, keyed by the first source lot, to the API named by getRecordEventApi.
 */
package com.talbero.cargo.presentation;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.argo.web.ArgoGuiMetafield;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.atoms.CargoLotSubTypeEnum;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.key.IDomainQueryLovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.services.ServicesBizMetafield;
import com.talbero.services.presentation.controller.RecordEventFormController;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class CargoWorkOrderRecordEventFormController extends RecordEventFormController {

    protected SubmitFormCommand createSubmitFormCommand() {
        // Builds its own request instead of the default submit: the parameters below are copied
        // out of the field changes, and the same field changes also travel inside the crud
        // operation.
        return new SubmitFormCommand(this, createSubmitFormListener()) {
            @Override
            @NotNull
            public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
                BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
                ICarinaLovWidget eventTypesWidget = (ICarinaLovWidget) getFormWidget(CargoBizMetafield.LOT_SERVICE_EVENT_TYPES);
                if (eventTypesWidget != null) {
                    // The selected event type is sent even when empty, as long as the widget
                    // exists.
                    req.setParameter(ArgoBizMetafield.CRGWOI_EVNT_TYP.getFieldId(), (Serializable) eventTypesWidget.getValue());
                }
                FieldChange responsibleParty = inOutFieldChanges.getFieldChange(ArgoBizMetafield.EVENT_RESPONSIBLE_PARTY);
                if(responsibleParty != null) {
                    req.setParameter(ArgoBizMetafield.EVENT_RESPONSIBLE_PARTY.getFieldId(), (Serializable) responsibleParty.getNewValue());
                }
                FieldChange wrkOrd = inOutFieldChanges.getFieldChange(ArgoGuiMetafield.WRK_ORD_NBR);
                if(wrkOrd !=null) {
                    req.setParameter(ArgoBizMetafield.WRK_ORD_NBR.getFieldId(), (Serializable) wrkOrd.getNewValue());
                }
                FieldChange qty = inOutFieldChanges.getFieldChange(ArgoBizMetafield.EVENT_QUANTITY);
                if (qty != null) {
                    // The new quantity must be a Double; any other value type fails this cast.
                    req.setParameter(ArgoBizMetafield.EVENT_QUANTITY.getFieldId(),(Double) qty.getNewValue());
                }

                ServiceQuantityUnitEnum qtyunit = null;
                // The unit is read under the services metafield but sent under the argo event
                // quantity unit key.
                FieldChange evtQtyUnitFc = inOutFieldChanges.getFieldChange(ServicesBizMetafield.EVNT_QUANTITY_UNIT);
                if (evtQtyUnitFc != null) {
                    qtyunit = (ServiceQuantityUnitEnum) evtQtyUnitFc.getNewValue();
                    req.setParameter(ArgoBizMetafield.EVENT_QUANTITY_UNIT.getFieldId(), qtyunit);
                }

                req.setParameter(ArgoBizMetafield.SERVICEABLES.getFieldId(), _serviceables);
                req.setParameter(ArgoBizMetafield.EVENT_APPLIED_TO_CLASS.getFieldId(), LogicalEntityEnum.CARGOLOT);

                // The event is keyed by the single lot gkey from getLotGkey, which is null when
                // the form has no source lots.
                CrudOperation crud = new CrudOperation(null, 4, "Event", inOutFieldChanges, new Serializable[]{getLotGkey()});
                req.addCrudOperation(crud);
                return CrudDelegate.executeBizRequest(req, getRecordEventApi());
            }
        };
    }

    /**
     * Name of the business API the submit runs; a subclass can return another.
     */
    protected String getRecordEventApi() {
        return "argWrkOrdRecordEvent";
    }

    /**
     * Returns the first gkey of the list stored under the source attribute, or null when the list
     * is missing or empty; for a source of [101, 102] it returns 101, so later lots are not used
     * here.
     */
    private Serializable getLotGkey() {
        List<Serializable> lotGkeys = (List<Serializable>) getAttribute("source");
        Serializable lotGkey = null;
        if (lotGkeys != null && !lotGkeys.isEmpty()) {
            lotGkey = lotGkeys.get(0);
        }

        return lotGkey;
    }

    @Override
    public void configure() {
        super.configure();

        ICarinaWidget wrkOrdWidget = getFormWidget(ArgoBizMetafield.WRK_ORD_NBR);
        ICarinaWidget bpWidget = getFormWidget(CargoBizMetafield.SRVO_BILLING_PARTY);
        if (wrkOrdWidget != null) {
            // Both widgets are disabled only when both exist; the event type listener re-enables
            // the work order widget, while the billing party stays read-only because it is filled
            // from the chosen work order.
            if (bpWidget != null) {
                wrkOrdWidget.setEnabled(false);
                bpWidget.setEnabled(false);
            }
        }

        createEventTypeListener();
        // The work order list is loaded once here for the current event type; populateWorkOrder
        // also attaches a work order listener whenever it gets a query, and the next call attaches
        // another.
        populateWorkOrder();
        workOrderListener();
    }

    @Override
    public void setValues(ValueHolder inValues) {
        super.setValues(inValues);
        // Defaults are fetched after the parent has applied the values, so the quantity and unit
        // set below replace what the parent put in those widgets.
        fetchInitalValues();
    }

    private void fetchInitalValues(){
        getFormWidget(ServicesBizMetafield.EVNT_QUANTITY_UNIT);
        BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
        req.setParameter(InventoryCargoField.LOT_GKEY.getFieldId(), getLotGkey());
        // Asks prePopulateValues for the lot's defaults; widgets change only when
        // displayMessagesIfNeeded returns false at SEVERE level and a result value object comes
        // back.
        BizResponse response = CrudDelegate.executeBizRequest(req, "prePopulateValues");

        if (!FrameworkPresentationUtils.displayMessagesIfNeeded(response, MessageLevel.SEVERE, null, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR)) {
            ValueObject result = (ValueObject) response.getReturnValue();

            if (result != null) {

                CargoLotSubTypeEnum lotSubType = (CargoLotSubTypeEnum) result.getFieldValue(CargoBizMetafield.LOT_SUB_TYPE);
                ICarinaWidget qtyWidget = getFormWidget(ArgoBizMetafield.EVENT_QUANTITY);
                ICarinaWidget qtyUnitWidget = getFormWidget(ServicesBizMetafield.EVNT_QUANTITY_UNIT);
                if (lotSubType != null) {
                    // ID lots count as one piece: the quantity is fixed to 1.0 and locked, and the
                    // unit is set to UNKNOWN and locked, but the unit is touched only when the
                    // quantity widget exists too.
                    if (CargoLotSubTypeEnum.ID.equals(lotSubType)) {
                        if (qtyWidget != null) {
                            qtyWidget.setValue(1.0);
                            qtyWidget.setEnabled(false);

                            if(qtyUnitWidget != null){
                                qtyUnitWidget.setValue(ServiceQuantityUnitEnum.UNKNOWN);
                                qtyUnitWidget.setEnabled(false);
                            }
                        }
                    }

                    else if (CargoLotSubTypeEnum.QT.equals(lotSubType)) {
                        // QT lots keep an editable quantity; only the unit is fixed to UNKNOWN and
                        // locked.
                        if(qtyUnitWidget != null){
                            qtyUnitWidget.setValue(ServiceQuantityUnitEnum.UNKNOWN);
                            qtyUnitWidget.setEnabled(false);
                        }
                    }
                    else if (CargoLotSubTypeEnum.BULK.equals(lotSubType)) {
                        // BULK lots take their unit from the server result as a BulkUnitEnum and
                        // keep the unit widget editable; a null unit leaves the widget as it was,
                        // and any other or null subtype changes nothing.
                        BulkUnitEnum qtyunit = (BulkUnitEnum) result.getFieldValue(ServicesBizMetafield.EVNT_QUANTITY_UNIT);
                        if (qtyUnitWidget != null && qtyunit != null) {
                            qtyUnitWidget.setValue(qtyunit);
                        }
                    }
                }
            }
        }

    }

    /**
     * Listens on the event type list, reloading the work order list for the new event type and
     * enabling the work order widget that configure disabled; nothing is installed without the
     * event type widget, and nothing happens on change without the work order widget.
     */
    private void createEventTypeListener() {
        final ICarinaLovWidget evntTyp = (ICarinaLovWidget) getFormWidget(CargoBizMetafield.LOT_SERVICE_EVENT_TYPES);
        final ICarinaWidget crgwoNbrLovWdg = getFormWidget(ArgoGuiMetafield.WRK_ORD_NBR);
        if (evntTyp != null) {
            evntTyp.addFormValueListener(new AbstractCarinaFormValueListener() {
                protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                    if (crgwoNbrLovWdg != null) {
                        populateWorkOrder();
                        crgwoNbrLovWdg.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * Asks getWorkOrderAssociatedWithCargoLot for a domain query of work orders matching the lot
     * and current event type, and turns it into the work order widget's LOV, shown as label1
     * (label2).
     */
    private void populateWorkOrder(){
        final ICarinaLovWidget crgwoNbrLovWdg = (ICarinaLovWidget) getFormWidget(ArgoGuiMetafield.WRK_ORD_NBR);
        ICarinaLovWidget evntTyp = (ICarinaLovWidget) getFormWidget(CargoBizMetafield.LOT_SERVICE_EVENT_TYPES);
        BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
        req.setParameter(ArgoBizMetafield.BASE_ENTITY_GKEY.getFieldId(), getLotGkey());
        if(evntTyp != null) {
            req.setParameter(ArgoBizMetafield.CRGWOI_EVNT_TYP.getFieldId(),(Serializable) evntTyp.getValue());
        }

        BizResponse bizres = CrudDelegate.executeBizRequest(req,"getWorkOrderAssociatedWithCargoLot");
        // An error response, or one without a DomainQuery attribute, leaves the current LOV and
        // listeners unchanged.
        DomainQuery dq = !bizres.hasError() ? (DomainQuery) bizres.getAttribute("DomainQuery") : null;
        if (dq != null) {
            IDomainQueryLovKey lovKey = LovKeyFactory.valueOf(dq);
            lovKey.setStyle(Style.LABEL1_PAREN_LABEL2);
            if (crgwoNbrLovWdg != null) {
                crgwoNbrLovWdg.setLovKey(lovKey);
            }
            workOrderListener();
        }
    }

    /**
     * Attaches a listener that follows the selected work order: a chosen gkey fetches that order's
     * billing party into its widget, and the billing party widget is kept disabled in every
     * branch.
     */
    private void workOrderListener(){
        final ICarinaWidget wrkOrdWidget = getFormWidget(ArgoBizMetafield.WRK_ORD_NBR);
        final ICarinaWidget bpWidget = getFormWidget(CargoBizMetafield.SRVO_BILLING_PARTY);
        if(wrkOrdWidget != null) {
            wrkOrdWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                    String wrkOrdGkey = (String) wrkOrdWidget.getValue();
                    if (wrkOrdGkey != null) {
                        BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
                        // The widget value is a gkey held as a String and parsed to a Long; a
                        // non-numeric value throws NumberFormatException here.
                        req.setParameter("srvoGkey", Long.parseLong(wrkOrdGkey));
                        BizResponse response = CrudDelegate.executeBizRequest(req, "getWorkOrderDetail");

                        if (!FrameworkPresentationUtils.displayMessagesIfNeeded(response,
                                MessageLevel.SEVERE, null, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR)) {
                            ValueObject result = (ValueObject) response.getReturnValue();
                            if (result != null) {
                                Object fieldValue = result.getFieldValue(InventoryBizMetafield.SRVO_BILLING_PARTY);
                                if (bpWidget != null) {
                                    bpWidget.setValue(fieldValue);
                                        bpWidget.setEnabled(false);
                                }
                            }
                        }
                    }
                    else if(Objects.equals(wrkOrdWidget.getUiValue(), "--")){
                        if (bpWidget != null) {
                            bpWidget.setValue(null);
                            bpWidget.setEnabled(false);
                        }
                    }
                }
            });
        }
    }

    private final static String LOV_XTRA_ENTRY = "--";
}
