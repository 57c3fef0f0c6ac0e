/*
 * Drives the child table of bill-of-lading releases under a parent form. Create and update both
 * open forms built by BlReleaseMetafieldFormViewFactory, which applies BlReleaseLayoutStrategy.
 * Creation saves through ParentAwareCreateFormDataCommand built with this controller, while update
 * keeps ShowUpdateFormCommand's own data command. The table query is the inherited one, re-sorted
 * by release post date.
 */
package com.talbero.cargo.ulc.server.application.controller.table;

import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformChildTableViewController;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.ulc.server.application.view.form.BlReleaseLayoutStrategy;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.ICreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.widget.DefaultVariformChildTableViewController;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.ILayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldForm;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.IParentMetafieldFormAware;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.ulcjava.base.application.ULCRootPane;

import org.apache.log4j.Logger;

public class BlReleaseChildTableViewController extends ArgoDefaultVariformChildTableViewController
        implements IParentMetafieldFormAware {
    /**
     * Parent form for IParentMetafieldFormAware, set through setParentForm and returned by
     * getParentForm; null until set.
     */
    private IMetafieldForm _parentForm;

    public BlReleaseChildTableViewController(String inTableVariformId, String inFormVariformId, String inMasterRefFieldId) {
        super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
    }

    /**
     * Replaces the form view factory and the create data command; the
     * ParentAwareCreateFormDataCommand is built with this controller as its first argument.
     */
    @Override
    protected IEntityCommand createCreateCommand(String inFormId, final IMetafieldTableView inTableView) {
        return new ShowCreateFormCommand(inFormId) {

            @Override
            protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
                return new BlReleaseMetafieldFormViewFactory(inForm, inFormAction);
            }

            @Override
            protected ICreateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
                return new DefaultVariformChildTableViewController.ParentAwareCreateFormDataCommand(BlReleaseChildTableViewController.this, inMetafieldFormView, inFormWindow);
            }
        };
    }

    /**
     * Only the form view factory is overridden, so updates get the release layout but keep the
     * inherited data command and submit behavior.
     */
    @Override
    protected IEntityCommand createUpdateCommand(String inFormId, final IMetafieldTableView inTableView) {
        return new ShowUpdateFormCommand(inFormId) {

            @Override
            protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
                return new BlReleaseMetafieldFormViewFactory(inForm, inFormAction);
            }

        };
    }

    /**
     * Takes the inherited query, which must be a DomainQuery or the cast throws
     * ClassCastException, and replaces any orderings it had with one ascending sort on
     * BLREL_POST_DATE, so the earliest-posted release is listed first.
     */
    @Override
    public DataQuery createQuery() {
        DomainQuery query = (DomainQuery) super.createQuery();
        Ordering[] orderings = {Ordering.asc(InventoryCargoField.BLREL_POST_DATE)};
        query.setOrderings(orderings);
        return query;
    }

    public void setParentForm(IMetafieldForm inForm) {
        _parentForm = inForm;
    }

    public IMetafieldForm getParentForm() {
        return _parentForm;
    }

    protected class BlReleaseMetafieldFormViewFactory extends DefaultMetafieldFormViewFactory {
        public BlReleaseMetafieldFormViewFactory(Form inForm, FormAction inFormAction) {
            super(inForm, inFormAction);
        }

        @Override
        protected ILayoutStrategy createLayout() {
            return new BlReleaseLayoutStrategy();
        }

        /**
         * Adds nothing to the default view configuration; the layout strategy is the only
         * difference from the base factory.
         */
        @Override
        protected void configureView(IMetafieldFormView inView) {
            super.configureView(inView);

        }
    }

    private static final Logger LOGGER = Logger.getLogger(BlReleaseChildTableViewController.class);
}
