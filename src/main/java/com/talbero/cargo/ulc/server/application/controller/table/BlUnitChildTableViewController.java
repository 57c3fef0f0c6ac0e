/*
 * Drives the child table of bill-of-lading units under a parent form. configureTableView rebinds
 * actions so double-click, like the context menu, offers unit inspection rather than the update
 * and view actions. When a form id exists, creation saves through ParentAwareCreateFormDataCommand
 * built with this controller. The parent form is only stored and returned here.
 */
package com.talbero.cargo.ulc.server.application.controller.table;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformChildTableViewController;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.controller.form.ICreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.widget.DefaultVariformChildTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldForm;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IParentMetafieldFormAware;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.ulcjava.base.application.ULCRootPane;

import org.apache.log4j.Logger;

/**
 * Child table of BL units shown inside a parent form.
 */
public class BlUnitChildTableViewController extends ArgoDefaultVariformChildTableViewController
        implements IParentMetafieldFormAware {
    private IMetafieldForm _parentForm;

    /**
     * @param inTableVariformId  The table variform id.
     * @param inFormVariformId   The form id.
     * @param inMasterRefFieldId The reference field id.
     */
    public BlUnitChildTableViewController(String inTableVariformId, String inFormVariformId, MetafieldId inMasterRefFieldId) {
        super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
        // Unlike the String overload, this constructor logs its creation at info level.
        LOGGER.info("BlUnitChildTableViewController is being created");
    }

    /**
     * Overload taking the master reference field as a String id; it logs nothing.
     */
    public BlUnitChildTableViewController(String inTableVariformId, String inFormVariformId, String inMasterRefFieldId) {
        super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
    }

    @Override
    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);
        // The location list covers both the context menu and double-click, so the inspect action
        // is registered at both.
        TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DOUBLE_CLICK);
        // Update and view are removed from double-click only; any other location the superclass
        // bound them to keeps them.
        removeActionElement(FrameworkUserActions.UPDATE, TableLocation.DOUBLE_CLICK);
        removeActionElement(FrameworkUserActions.VIEW, TableLocation.DOUBLE_CLICK);
        addRegisteredActionElement(ArgoUserActions.CARGO_INSPECT_UNIT, tableLocations);
    }

    @Override
    protected IEntityCommand createCreateCommand(String inFormId, final IMetafieldTableView inTableView) {
        // A null form id yields a null command instead of a create form command.
        return ((inFormId == null) ? null : new ShowCreateFormCommand(inFormId) {
            @Override
            protected ICreateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
                return new DefaultVariformChildTableViewController.ParentAwareCreateFormDataCommand(BlUnitChildTableViewController.this, inMetafieldFormView, inFormWindow);
            }
        });
    }

    /**
     * Stores the parent form for IParentMetafieldFormAware; null until set.
     */
    public void setParentForm(IMetafieldForm inForm) {
        _parentForm = inForm;
    }

    public IMetafieldForm getParentForm() {
        return _parentForm;
    }

    private static final Logger LOGGER = Logger.getLogger(BlUnitChildTableViewController.class);
}
