/*
 * Runs the bill of lading table and its forms. The table override decides which actions appear on
 * double-click, the context menu and the drop-down pane. The create and update commands build
 * their forms through a private factory that applies a bill-of-lading layout and wires value
 * listeners. When the carrier visit changes, the POD1 and POL lists are rekeyed, and when exam or
 * inbond changes, the bonded trucking company list is refiltered. A create is submitted as a
 * single CRUD operation under the cargoCreateBillOfLading request. An update also copies the
 * stored bonded trucking company into its widget.
 */
package com.talbero.cargo.ulc.server.application.controller.table;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.argo.presentation.BlBondedTruckingCompanyLovKey;
import com.talbero.argo.presentation.ItineraryLovKey;
import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformTableViewController;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.ulc.server.application.view.form.BillOfLadingLayoutStrategy;
import com.talbero.framework.metafields.LetterCase;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.CreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ICreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;
import com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.ILayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldForm;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.widget.AbstractFormWidgetVisitor;
import com.talbero.framework.ulc.server.application.view.form.widget.AbstractLovFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.LookupFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.event.FormValueEvent;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.ValueHolder;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class BillOfLadingTableViewController extends ArgoDefaultVariformTableViewController {

    public BillOfLadingTableViewController(String inTableVariformId) {
        super(inTableVariformId);
    }

    public BillOfLadingTableViewController(String inTableVariformId, String inFormVariformId) {
        super(inTableVariformId, inFormVariformId);
    }

    @Override
    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);

        // The inspect action is set on the context menu and on double-click, after the default
        // update and view actions are taken off double-click.
        TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DOUBLE_CLICK);
        removeActionElement(FrameworkUserActions.UPDATE, TableLocation.DOUBLE_CLICK);
        removeActionElement(FrameworkUserActions.VIEW, TableLocation.DOUBLE_CLICK);
        addRegisteredActionElement(ArgoUserActions.CARGO_INSPECT_BILL_OF_LADING, tableLocations);

        // A new list is built rather than reusing the one passed to the earlier registration. The
        // inspect action is registered a second time here, together with the service, flag and
        // service-order actions, for the context menu and the drop-down pane.
        tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DROP_DOWN_BUTTON_PANE);
        addRegisteredActionElement(ArgoUserActions.CARGO_INSPECT_BILL_OF_LADING, tableLocations);
        addRegisteredActionElement(ArgoUserActions.CARGO_APPLY_SERVICE_TO_BL, tableLocations);
        addRegisteredActionElement(ArgoUserActions.CARGO_ADD_FLAG, tableLocations);
        addRegisteredActionElement(ArgoUserActions.CARGO_CREATE_SERVICE_ORDER, tableLocations);
    }

    /**
     * Only the form view factory and the data submission change from the default create flow; the
     * table view parameter is not used.
     */
    @Override
    protected IEntityCommand createCreateCommand(String inFormId, final IMetafieldTableView inTableView) {
        return new ShowCreateFormCommand(inFormId) {

            @Override
            protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
                return new BillOfLadingFormViewFactory(inForm, inFormAction);
            }

            @Override
            protected ICreateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
                // The returned data command reuses the default create handling and replaces only
                // the submission step.
                return(new CreateFormDataCommand(inMetafieldFormView, inFormWindow) {
                    @Override
                    protected BizResponse submitChanges(String inEntityName, FieldChanges inFieldChanges) {
                        BizRequest req = new BizRequest(BillOfLadingTableViewController.this.getUserContext());
                        // The inEntityName argument is ignored, so the operation always names
                        // BillOfLading and carries the form's field changes; the other arguments
                        // are passed exactly as written.
                        CrudOperation crud = new CrudOperation(null, 1, "BillOfLading", inFieldChanges, null);
                        req.addCrudOperation(crud);
                        // The request runs under the controller's user context, and its
                        // BizResponse goes back to the create command as the result of the submit.
                        return CrudDelegate.executeBizRequest(req, "cargoCreateBillOfLading");
                    }
                });
            }


        };
    }

    /**
     * Update forms use the same factory as create forms, so they get the same layout, listeners
     * and case handling.
     */
    @Override
    protected IEntityCommand createUpdateCommand(String inFormId, final IMetafieldTableView inTableView) {
        return new ShowUpdateFormCommand(inFormId) {

            @Override
            protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
                return new BillOfLadingFormViewFactory(inForm, inFormAction);
            }

            @Override
            protected void populateForm(ValueHolder inCurrentValues, final IMetafieldFormView inFormView) {
                // The default population runs first. After that, the bonded trucking company value
                // is written into its widget directly. If the form has no such widget, the value
                // is read but nothing is set.
                super.populateForm(inCurrentValues,inFormView);
                final IFormWidget trkcWidget = inFormView.getForm().getFormWidget(InventoryCargoField.BL_BOND_TRUCKING_COMPANY);
                Object fieldValue = inCurrentValues.getFieldValue(InventoryCargoField.BL_BOND_TRUCKING_COMPANY);
                if (trkcWidget!=null)
                     trkcWidget.setValue(fieldValue);
            }

        };
    }

    /**
     * An inner, non-static class: it reaches the outer controller's isNonOpFacility and LOGGER,
     * and it builds the form views for both the create and update commands.
     */
    private class BillOfLadingFormViewFactory extends DefaultMetafieldFormViewFactory{

        BillOfLadingFormViewFactory(Form inForm, FormAction inFormAction) {
            super(inForm, inFormAction);
        }

        @Override
        protected ILayoutStrategy createLayout() {
            return new BillOfLadingLayoutStrategy();
        }

        @Override
        protected void configureView(IMetafieldFormView inView) {
            // The base configuration runs first so the form and its widgets exist before getForm
            // and the listener wiring below.
            super.configureView(inView);
            final IMetafieldForm form = inView.getForm();
            // The three listener setups run in order. If one of them throws, the error is logged
            // and the method returns, so the later setups and the mixed-case step below are
            // skipped.
            try {
                createVesselVisitListenerForPod1(form);
                createExamStatusListener(form);
                createInbondListener(form);
            } catch (Exception e) {
                LOGGER.error("configureView in BillOfLadingTableViewController: " + e.toString());
                return;
            }
            RequestContext context = UlcRequestContextFactory.currentUlcRequestContext();
            // The setting is checked against the user context of the current ULC request. When it
            // is off, the shipper and consignee lookups keep their default letter case.
            if (ArgoConfig.SHIPPER_CONSIGNEE_USING_NAME.isOn(context.getUserContext())) {
                IFormWidget shipperWidget = form.getFormWidget(CargoBizMetafield.BL_SHIPPER_AS_STRING);
                // Each widget is changed only if the form has it; it is handled as a
                // LookupFormWidget and switched to mixed letter case.
                if (shipperWidget != null) {
                    ((LookupFormWidget) shipperWidget).setCaseSensitivity(LetterCase.MIXED);
                }
                IFormWidget consigneeWidget = form.getFormWidget(CargoBizMetafield.BL_CONSIGNEE_AS_STRING);
                if (consigneeWidget != null) {
                    ((LookupFormWidget) consigneeWidget).setCaseSensitivity(LetterCase.MIXED);
                }
            }
        }

        /**
         * Nothing is wired when the form has no carrier visit widget, and then the POD1 and POL
         * keys are never reset by this code.
         */
        private void createVesselVisitListenerForPod1(final IMetafieldForm inForm) {
            final IFormWidget vesVisitWidget = inForm.getFormWidget(InventoryCargoField.BL_CARRIER_VISIT);
            if (vesVisitWidget != null) {
                vesVisitWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                    @Override
                    public void safeValueChanged(FormValueEvent inEvent) {
                        // The visit widget's value is used as the carrier visit gkey. If its
                        // facility is non-operational, the key becomes null, so both lists are
                        // rekeyed with a null visit.
                        Serializable cvGkey = (Serializable) vesVisitWidget.getValue();
                        if (isNonOpFacility(cvGkey)) {
                            cvGkey = null;
                        }
                        // POD1 and POL always receive the same key, built from the same visit
                        // value.
                        setPod1Lov(cvGkey, inForm);
                        setPolLov(cvGkey,inForm);

                    }
                });
            }
        }
        /**
         * The visitor's AbstractLovFormWidget overload is the path used to reach the list widget.
         * On each call, a new ItineraryLovKey of the visit gkey and "ALL" replaces the previous
         * key.
         */
        private void setPod1Lov(final Serializable inCvGkey, IMetafieldForm inForm) {
            IFormWidget pod1Widget = inForm.getFormWidget(InventoryCargoField.BL_POD1);
            if (pod1Widget != null) {
                pod1Widget.accept(new AbstractFormWidgetVisitor() {
                    public void visit(AbstractLovFormWidget inFormWidget) {
                        inFormWidget.setLovKey(new ItineraryLovKey(inCvGkey, "ALL"));
                    }
                });
            }
        }

        /**
         * Works like setPod1Lov, but for the POL widget.
         */
        private void setPolLov(final Serializable inCvGkey, IMetafieldForm inForm) {
            IFormWidget polWidget = inForm.getFormWidget(InventoryCargoField.BL_POL);
            if (polWidget != null) {
                polWidget.accept(new AbstractFormWidgetVisitor() {
                    public void visit(AbstractLovFormWidget inFormWidget) {
                        inFormWidget.setLovKey(new ItineraryLovKey(inCvGkey, "ALL"));
                    }
                });
            }
        }

        /**
         * An exam change recomputes the trucking company filter from both exam and inbond, not
         * from exam alone.
         */
        private void createExamStatusListener(final IMetafieldForm inForm) {
            final IFormWidget examWidget = inForm.getFormWidget(InventoryCargoField.BL_EXAM);
            if (examWidget!=null){
                examWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                     @Override
                    public void safeValueChanged(FormValueEvent inEvent) {
                        populateBondedTruckingCompany(inForm);
                    }
                });
            }
        }
        /**
         * An inbond change runs the same recomputation as an exam change, so the filter follows
         * whichever of the two fields changed last, combined with the current value of the other.
         */
        private void createInbondListener(final IMetafieldForm inForm) {
            final IFormWidget inbondWidget = inForm.getFormWidget(InventoryCargoField.BL_INBOND);
            if (inbondWidget!=null){
                inbondWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                     @Override
                    public void safeValueChanged(FormValueEvent inEvent) {
                        populateBondedTruckingCompany(inForm);
                    }
                });
            }
        }

        /**
         * Without a bonded trucking company widget there is nothing to refilter, and the method
         * returns early.
         */
        private void populateBondedTruckingCompany(final IMetafieldForm inForm){
            final IFormWidget bondedTrckWidget = inForm.getFormWidget(InventoryCargoField.BL_BOND_TRUCKING_COMPANY);
            if (bondedTrckWidget == null)
                return;
            bondedTrckWidget.accept(new AbstractFormWidgetVisitor() {
                @Override
                public void visit(AbstractLovFormWidget inFormWidget) {
                    // Both widgets are read again at the time of the change instead of being
                    // captured earlier. A missing widget counts as null; for example, with no
                    // inbond widget on the form, an exam change builds the key from the exam value
                    // and null.
                    final IFormWidget examWidget = inForm.getFormWidget(InventoryCargoField.BL_EXAM);
                    final IFormWidget inbondWidget = inForm.getFormWidget(InventoryCargoField.BL_INBOND);
                    Object examValue = (examWidget == null) ? null : examWidget.getValue();
                    Object inbondValue = (inbondWidget == null) ? null : inbondWidget.getValue();
                    // The exam value must be an ExamEnum or null, and the inbond value an
                    // InbondEnum or null, for these casts to succeed.
                    BlBondedTruckingCompanyLovKey filterByExamInbond = new BlBondedTruckingCompanyLovKey((ExamEnum) examValue, (InbondEnum) inbondValue);
                    ((AbstractLovFormWidget) bondedTrckWidget).setLovKey(filterByExamInbond);
                }
            });
        }

    }

    /**
     * Called from the factory's carrier visit listener. It reads the non-operational flag through
     * the compound path from the visit's facility to that flag.
     */
    private boolean isNonOpFacility(Serializable inCvGkey) {
        Boolean isNonOp;
        isNonOp = (Boolean) ViewHelper.getEntityFieldValue("CarrierVisit", inCvGkey,
                MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CV_FACILITY, ArgoField.FCY_IS_NON_OPERATIONAL));
        // A null flag counts as false, so an unknown facility state leaves the visit key in place.
        return isNonOp != null ? isNonOp : false;
    }

    /**
     * Used by the factory's configureView to log a failure in the listener setup.
     */
    private static final Logger LOGGER = Logger.getLogger(BillOfLadingTableViewController.class);

}
