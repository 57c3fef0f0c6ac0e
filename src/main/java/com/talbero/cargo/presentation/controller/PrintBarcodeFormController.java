/*
 * Prints barcodes for the cargo lots whose keys the form was opened with. Before the form opens,
 * initForm reads each lot's active unit transit state and default-lot flag, and it refuses to open
 * if any lot cannot be printed. setValues sets the copy count to 1. On submit, the overridden
 * command builds one BizRequest with the printer, copy count, lot identifiers, template and a
 * CargoLot CRUD operation over the same keys. That request is then run against the API named by
 * getBarcodePrintApi.
 */
package com.talbero.cargo.presentation.controller;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.portal.LogicalEntityIdentifier;
import com.talbero.argo.web.ArgoGuiMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.CarinaButton;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.view.FrameworkIcons;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * This is a Print Barcode Form Controller.
 */
public class PrintBarcodeFormController extends FormController {

    /**
     * The two lot fields that initForm fetches for each selected lot: the active unit's transit
     * state and the default-lot flag.
     */
    private static MetafieldIdList CARGO_LOT_FIELDS = new MetafieldIdList(new MetafieldId[]{CargoCompoundField.LOT_UNIT_ACTIVEUFV_TRANSIT_STATE, InventoryCargoField.LOT_IS_DEFAULT_LOT});
    /**
     * Sent as the template parameter of every print request; it is static, so all instances of
     * this controller share one value.
     */
    private static String _template = null;
    private static final Logger LOGGER = Logger.getLogger(PrintBarcodeFormController.class);

    @Override
    protected void configure() {
        super.configure();
        // default configuration is ok for now
    }

    @Override
    public boolean initForm() {
        // Lots are checked in key order, and the first one that fails shows its error and stops
        // the loop, so later lots are not checked and the form does not open.
        for (Serializable entityKey : getPrimaryKeys()) {
            ValueObject lotFields = FrameworkPresentationUtils.getEntityFieldValues("CargoLot", entityKey, CARGO_LOT_FIELDS, false);
            if(lotFields.getFieldValue(CargoCompoundField.LOT_UNIT_ACTIVEUFV_TRANSIT_STATE) != null) {
                UfvTransitStateEnum tStateEnum = (UfvTransitStateEnum) lotFields.getFieldValue(CargoCompoundField.LOT_UNIT_ACTIVEUFV_TRANSIT_STATE);
                // For example, a lot whose active unit is S70_DEPARTED shows the not-supported
                // error with that state as its argument, and initForm returns false.
                if(tStateEnum != null &&
                        (tStateEnum.equals(UfvTransitStateEnum.S70_DEPARTED) || tStateEnum.equals(UfvTransitStateEnum.S99_RETIRED) ||
                                tStateEnum.equals(UfvTransitStateEnum.S10_ADVISED))) {
                    MessageDialog.showMessageDialog(BizViolation.create(CargoPropertyKeys.ERRKEY_LOT_TSTATE_NOT_SUPPORTED_PRINT_BARCODE, (BizViolation)null, tStateEnum), (String)null, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);
                    return false;
                }
            }
            // A null flag is treated as not default, and this check also keeps the unboxing below
            // from throwing.
            if(lotFields.getFieldValue(InventoryCargoField.LOT_IS_DEFAULT_LOT) != null) {
                boolean isDefault = (Boolean) lotFields.getFieldValue(InventoryCargoField.LOT_IS_DEFAULT_LOT);
                if(isDefault) {
                    MessageDialog.showMessageDialog(BizViolation.create(CargoPropertyKeys.ERRKEY_DEFAULT_LOT_PRINT_BARCODE_NOT_SUPPORTED, (BizViolation)null, (Object)null), (String)null, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);
                    return false;
                }
            }
        }
        // The base initialization runs only after every selected lot has passed both checks.
        return super.initForm();
    }

    @Override
    public void setValues(ValueHolder inValues) {
        super.setValues(inValues);
        getFormWidget(ArgoBizMetafield.EVENT_QUANTITY);
        //Set default number of copies of barcode to 1
        ICarinaWidget nbrOfCopies = getFormWidget(ArgoGuiMetafield.PRINT_NO_OF_COPIES);
        // The copies widget may be absent from the form layout, so it is only set when found.
        if (nbrOfCopies != null) {
            // A Long is stored because submit later casts this widget's value to Long.
            nbrOfCopies.setValue(1L);
        }
    }

    @Override
    protected void configureButtonPane() {
        super.configureButtonPane();
        CarinaButton executeButton = getButton(FrameworkUserActions.EXECUTE);
        // If the form has no EXECUTE button, the pane keeps its base configuration; otherwise that
        // button is relabeled and given the print icon.
        if (executeButton != null) {
            executeButton.setLabelPropertyKey(FrameworkPropertyKeys.LABEL_ACTION_PRINT);
            executeButton.setIconId(FrameworkIcons.PRINT_16x16_NORMAL);
        }
    }

    protected SubmitFormCommand createSubmitFormCommand() {
        return new SubmitFormCommand(this, createSubmitFormListener()) {
            @NotNull
            @Override
            public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
                BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
                // The operation targets CargoLot with the form's field changes and all selected
                // lot keys.
                CrudOperation crud = new CrudOperation(null, 4, "CargoLot", inOutFieldChanges, PrintBarcodeFormController.this.getPrimaryKeys());

                ICarinaLovWidget printerGkey = (ICarinaLovWidget) PrintBarcodeFormController.this.getFormWidget(ArgoGuiMetafield.PRINTERS);
                // When the printer widget is missing, no printer parameter is set and the request
                // goes out without it.
                if (printerGkey != null) {
                      req.setParameter(ArgoGuiMetafield.PRINTERS.getFieldId(), (Serializable) printerGkey.getValue());
                 }
                ICarinaWidget nbrOfCopies = PrintBarcodeFormController.this.getFormWidget(ArgoGuiMetafield.PRINT_NO_OF_COPIES);
                if (nbrOfCopies != null) {
                      // The cast matches the Long written by setValues; a value of another type
                      // would throw ClassCastException here.
                      req.setParameter(ArgoGuiMetafield.PRINT_NO_OF_COPIES.getFieldId(), (Long) nbrOfCopies.getValue());
                }

                // One identifier is sent per selected lot, in the same order as the primary keys.
                req.setParameter(ArgoBizMetafield.SERVICEABLES.getFieldId(), getLogicalEntityIdentifiers());

                // Adding zpl template needed to print the barcode
                req.setParameter(ArgoBizMetafield.ZPL_TEMPLATE.getFieldId(), _template);
                req.addCrudOperation(crud);

                // The request carries all parameters plus the CRUD operation and runs against the
                // API name returned by getBarcodePrintApi.
                return CrudDelegate.executeBizRequest(req, PrintBarcodeFormController.this.getBarcodePrintApi());
            }
        };
    }

    private LogicalEntityIdentifier[] getLogicalEntityIdentifiers() {
        LogicalEntityIdentifier[] logicalEntityIdentifiers;
        // The array is sized to the key count, so an empty key set yields an empty array; each
        // slot pairs a lot key with the CARGOLOT entity type.
        logicalEntityIdentifiers = new LogicalEntityIdentifier[getPrimaryKeys().length];
        for (int i = 0; i < getPrimaryKeys().length; i++) {
            Serializable lotGkey = getPrimaryKeys()[i];
            logicalEntityIdentifiers[i] = new LogicalEntityIdentifier(lotGkey, LogicalEntityEnum.CARGOLOT);
        }
        return logicalEntityIdentifiers;
    }

    /**
     * A subclass can override this to send the same request to a different API name.
     */
    protected String getBarcodePrintApi() {
        return "printBarcode";
    }
}
