/*
 * Drives the child table of bill-of-lading items shown under a parent bill of lading, supplying
 * the create and update form commands and the behavior of the item form they open. Both commands
 * build their form through BlItemMetafieldFormViewFactory. That factory applies
 * BlItemLayoutStrategy, disables derived widgets and wires three value listeners. The chosen
 * commodity fills the temperature limits and description from the Commodity entity, and the two
 * bulk checkboxes decide which package, piece and bulk-unit widgets can be edited. Saving goes to
 * named server requests that carry the parent's primary key from getMasterPrimaryKey().
 */
package com.talbero.cargo.ulc.server.application.controller.table;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformChildTableViewController;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.ulc.server.application.view.form.BlItemLayoutStrategy;
import com.talbero.framework.FrameworkLabelPropertyKeys;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.CreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ICreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.IUpdateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.UpdateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.ILayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldForm;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.IParentMetafieldFormAware;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.event.FormValueEvent;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.message.MessageLevel;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class BlItemChildTableViewController extends ArgoDefaultVariformChildTableViewController
        implements IParentMetafieldFormAware {
    /**
     * Parent form reference for IParentMetafieldFormAware; this class only stores and returns it
     * and does not read it in its own logic.
     */
    private IMetafieldForm _parentForm;

    public BlItemChildTableViewController(String inTableVariformId, String inFormVariformId,
                                          String inMasterRefFieldId) {
        super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
    }

    /**
     * Returns a command that opens the create form with the item-specific factory and overrides
     * the data command's submitChanges so the new item is sent through a named bill-of-lading-item
     * request.
     */
    @Override
    protected IEntityCommand createCreateCommand(String inFormId, final IMetafieldTableView inTableView) {
        return new ShowCreateFormCommand(inFormId) {

            // Same factory as the update command, so create and update forms get the same layout,
            // disabled widgets and listeners.
            @Override
            protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
                return new BlItemMetafieldFormViewFactory(inForm, inFormAction);
            }

            @Override
            protected ICreateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
                return new CreateFormDataCommand(inMetafieldFormView, inFormWindow) {

                    // Builds one request under the controller's user context holding a single
                    // CrudOperation for entity "BlItem" with the form's field changes and no
                    // primary key, then executes it as cargoCreateBillOfLadingItem; the response
                    // is returned unchanged to the surrounding command.
                    @Override
                    protected BizResponse submitChanges(String inEntityName, FieldChanges inFieldChanges) {
                        BizRequest req = new BizRequest(BlItemChildTableViewController.this.getUserContext());
                        // The parent's primary key is passed as a request parameter keyed by the
                        // BL_GKEY field id, alongside the item's own field changes.
                        req.setParameter(InventoryCargoField.BL_GKEY.getFieldId(), BlItemChildTableViewController.this.getMasterPrimaryKey());
                        CrudOperation crud = new CrudOperation(null, 1, "BlItem", inFieldChanges, null);
                        req.addCrudOperation(crud);
                        return CrudDelegate.executeBizRequest(req, "cargoCreateBillOfLadingItem");
                    }
                };
            }
        };
    }

    /**
     * Returns a command that opens the update form with the item-specific factory and submits
     * edits through cargoUpdateBillOfLadingItem, showing any warnings before handing back the
     * response.
     */
    @Override
    protected IEntityCommand createUpdateCommand(String inFormId, final IMetafieldTableView inTableView) {
        return new ShowUpdateFormCommand(inFormId) {

            @Override
            protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
                return new BlItemMetafieldFormViewFactory(inForm, inFormAction);
            }

            @Override
            protected IUpdateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
                return new UpdateFormDataCommand(inMetafieldFormView, inFormWindow) {

                    @Override
                    protected BizResponse submitChanges(String inEntityName, Serializable inPrimaryKey, FieldChanges inFieldChanges) {
                        BizRequest req = new BizRequest(BlItemChildTableViewController.this.getUserContext());
                        req.setParameter(InventoryCargoField.BL_GKEY.getFieldId(), BlItemChildTableViewController.this.getMasterPrimaryKey());
                        // Unlike create, the edited item's primary key is passed twice: wrapped in
                        // a one-element array inside the CrudOperation and as the BLITEM_GKEY
                        // request parameter, next to the parent key under BL_GKEY.
                        CrudOperation crud = new CrudOperation(null, 2, "BlItem", inFieldChanges, new Object[]{inPrimaryKey});
                        req.setParameter(InventoryCargoField.BLITEM_GKEY.getFieldId(), inPrimaryKey);
                        req.addCrudOperation(crud);
                        BizResponse response = CrudDelegate.executeBizRequest(req, "cargoUpdateBillOfLadingItem");
                        // Warning-level messages are shown here with the
                        // item-updated-with-warnings message and the warning frame title; the
                        // response is returned whether or not warnings were present, so the
                        // calling command receives every message level.
                        if (response.containsMessageLevel(MessageLevel.WARNING)) {

                            ViewHelper.displayMessagesIfNeeded(response, MessageLevel.WARNING, CargoPropertyKeys.WARNING__BLITEM_UPDATED_WITH_WARNINGS, FrameworkLabelPropertyKeys.LABEL_FRAME_WARNING);
                        }
                        return response;
                    }
                };
            }
        };
    }

    /**
     * Stores the parent form given through IParentMetafieldFormAware; getParentForm returns the
     * same reference, null until set.
     */
    public void setParentForm(IMetafieldForm inForm) {
        _parentForm = inForm;
    }

    public IMetafieldForm getParentForm() {
        return _parentForm;
    }

    /**
     * Form view factory shared by the create and update commands; it swaps in BlItemLayoutStrategy
     * and adds the item form's widget rules after the default view configuration.
     */
    protected class BlItemMetafieldFormViewFactory extends DefaultMetafieldFormViewFactory {
        public BlItemMetafieldFormViewFactory(Form inForm, FormAction inFormAction) {
            super(inForm, inFormAction);
        }

        @Override
        protected ILayoutStrategy createLayout() {
            return new BlItemLayoutStrategy();
        }

        /**
         * Runs the default configuration first, then attaches the commodity listener, disables
         * widgets whose values are filled or toggled by listeners, and finally attaches the two
         * bulk listeners.
         */
        @Override
        protected void configureView(IMetafieldFormView inView) {
            super.configureView(inView);

            IMetafieldForm form = inView.getForm();
            createCommodityListener(form);
            IFormWidget formWidget = form.getFormWidget(CargoCompoundField.BLITEM_CMDY_DESCRIPTION);
            // Only the commodity description widget is checked for null, so the layout may omit
            // it; the temperature and bulk-unit widgets below are dereferenced directly and must
            // be present on the form.
            if (formWidget != null) {
                formWidget.setEnabled(false);
            }
            // Temperature limits are never re-enabled in this class and change only through the
            // commodity listener; the two bulk-unit widgets start disabled and are enabled only by
            // the bulk listeners once a checkbox value changes.
            form.getFormWidget(CargoCompoundField.BLITEM_RFRRQMTS_TEMP_LIMIT_MIN_C).setEnabled(false);
            form.getFormWidget(CargoCompoundField.BLITEM_RFRRQMTS_TEMP_LIMIT_MAX_C).setEnabled(false);
            form.getFormWidget(CargoCompoundField.BLITEM_BULK_UNIT).setEnabled(false);
            form.getFormWidget(CargoCompoundField.BLITEM_PIECE_BULK_UNIT).setEnabled(false);
            createIsBulkListener(form);
            createPieceIsBulkListener(form);
        }
    }

    /**
     * Fills the read-only temperature and description widgets from the selected commodity: each
     * change with a non-null commodity key reads CMDY_TEMP_MIN, CMDY_TEMP_MAX and CMDY_DESCRIPTION
     * of that Commodity entity through ViewHelper.getEntityFieldValues and writes them into the
     * form.
     */
    private void createCommodityListener(final IMetafieldForm inForm) {
        final IFormWidget commodityWidget = inForm.getFormWidget(InventoryCargoField.BLITEM_COMMODITY);
        final IFormWidget minTempWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_RFRRQMTS_TEMP_LIMIT_MIN_C);
        final IFormWidget maxTempWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_RFRRQMTS_TEMP_LIMIT_MAX_C);
        final IFormWidget commoditydescWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_CMDY_DESCRIPTION);

        commodityWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
            @Override
            public void safeValueChanged(FormValueEvent inEvent) {
                // Clearing the commodity does nothing, so previously filled temperatures and
                // description stay on the form.
                if (commodityWidget.getValue() != null) {
                    Serializable cmdyGkey = (Serializable) commodityWidget.getValue();
                    MetafieldIdList argoFields = new MetafieldIdList();
                    argoFields.add(ArgoRefField.CMDY_TEMP_MIN);
                    argoFields.add(ArgoRefField.CMDY_TEMP_MAX);
                    argoFields.add(ArgoRefField.CMDY_DESCRIPTION);

                    ValueHolder values = ViewHelper.getEntityFieldValues("Commodity", cmdyGkey, argoFields, true);
                    // The limits are cast to Double and the description to String; a missing limit
                    // is passed on to its widget as null.
                    Double mintemp = (Double) values.getFieldValue(ArgoRefField.CMDY_TEMP_MIN);
                    Double maxtemp = (Double) values.getFieldValue(ArgoRefField.CMDY_TEMP_MAX);
                    String cmdydesc = (String) values.getFieldValue(ArgoRefField.CMDY_DESCRIPTION);

                    minTempWidget.setValue(mintemp);
                    maxTempWidget.setValue(maxtemp);
                    if (commoditydescWidget != null) {
                        commoditydescWidget.setValue(cmdydesc);
                    }

                }
            }
        });
    }

    /**
     * Enables widgets from the item's bulk checkbox: a bulk item makes the bulk unit enabled and
     * required while package type, dimensions, weight and every piece widget are disabled; a
     * non-bulk item reverses this and lets the piece widgets follow the piece bulk checkbox.
     */
    private void createIsBulkListener(IMetafieldForm inForm) {
        final IFormWidget isBulkWidget = inForm.getFormWidget(InventoryCargoField.BLITEM_IS_BULK);
        final IFormWidget bulkUnitWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_BULK_UNIT);

        final IFormWidget packageTypeWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PACKAGE_TYPE);
        final IFormWidget packageHeightWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PACKAGE_HEIGHT_CM);
        final IFormWidget packageWidthWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PACKAGE_WIDTH_CM);
        final IFormWidget packageLengthWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PACKAGE_LENGTH_CM);
        final IFormWidget packageWeightWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PACKAGE_WEIGHT_KG);

        final IFormWidget pieceIsBulkWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PIECE_IS_BULK);
        final IFormWidget pieceBulkUnitWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PIECE_BULK_UNIT);
        final IFormWidget pieceQuantityWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PIECE_QUANTITY);
        final IFormWidget piecePackageTypeWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PIECE_PACKAGE_TYPE);
        final IFormWidget pieceHeightWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PIECE_HEIGHT_CM);
        final IFormWidget pieceWidthWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PIECE_WIDTH_CM);
        final IFormWidget pieceLengthWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PIECE_LENGTH_CM);
        final IFormWidget pieceWeightWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PIECE_WEIGHT_KG);

        isBulkWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
            @Override
            public void safeValueChanged(FormValueEvent inEvent) {
                // Both checkbox values are unboxed to boolean, so each widget must hold a non-null
                // Boolean when the listener fires; unboxing null throws NullPointerException.
                boolean isBulk = (Boolean) isBulkWidget.getValue();
                boolean isPieceBulk = (Boolean) pieceIsBulkWidget.getValue();

                bulkUnitWidget.setEnabled(isBulk);
                bulkUnitWidget.setRequired(isBulk);

                packageTypeWidget.setEnabled(!isBulk);
                packageHeightWidget.setEnabled(!isBulk);
                packageWidthWidget.setEnabled(!isBulk);
                packageLengthWidget.setEnabled(!isBulk);
                packageWeightWidget.setEnabled(!isBulk);

                pieceIsBulkWidget.setEnabled(!isBulk);
                pieceQuantityWidget.setEnabled(!isBulk);

                // Worked case: isBulk false and isPieceBulk true enables the piece bulk unit and
                // disables piece package type, dimensions and weight; isBulk true disables all of
                // these regardless of the piece flag.
                pieceBulkUnitWidget.setEnabled(!isBulk && isPieceBulk);

                piecePackageTypeWidget.setEnabled(!isBulk && !isPieceBulk);
                pieceHeightWidget.setEnabled(!isBulk && !isPieceBulk);
                pieceWidthWidget.setEnabled(!isBulk && !isPieceBulk);
                pieceLengthWidget.setEnabled(!isBulk && !isPieceBulk);
                pieceWeightWidget.setEnabled(!isBulk && !isPieceBulk);

            }
        });
    }

    /**
     * Toggles piece widgets from the piece bulk checkbox alone: a bulk piece enables the piece
     * bulk unit and disables piece package type, dimensions and weight, a non-bulk piece does the
     * opposite. It does not read the item bulk flag; the item bulk listener disables this checkbox
     * while the item is bulk.
     */
    private void createPieceIsBulkListener(IMetafieldForm inForm) {
        final IFormWidget pieceIsBulkWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PIECE_IS_BULK);
        final IFormWidget pieceBulkUnitWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PIECE_BULK_UNIT);

        final IFormWidget piecePackageTypeWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PIECE_PACKAGE_TYPE);
        final IFormWidget pieceHeightWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PIECE_HEIGHT_CM);
        final IFormWidget pieceWidthWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PIECE_WIDTH_CM);
        final IFormWidget pieceLengthWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PIECE_LENGTH_CM);
        final IFormWidget pieceWeightWidget = inForm.getFormWidget(CargoCompoundField.BLITEM_PIECE_WEIGHT_KG);

        pieceIsBulkWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
            @Override
            public void safeValueChanged(FormValueEvent inEvent) {
                // The piece bulk value is unboxed too, so the checkbox must hold a non-null
                // Boolean here as well.
                boolean isPieceBulk = (Boolean) pieceIsBulkWidget.getValue();

                pieceBulkUnitWidget.setEnabled(isPieceBulk);
                piecePackageTypeWidget.setEnabled(!isPieceBulk);
                pieceHeightWidget.setEnabled(!isPieceBulk);
                pieceWidthWidget.setEnabled(!isPieceBulk);
                pieceLengthWidget.setEnabled(!isPieceBulk);
                pieceWeightWidget.setEnabled(!isPieceBulk);

            }
        });
    }

    private static final Logger LOGGER = Logger.getLogger(BlItemChildTableViewController.class);
}
