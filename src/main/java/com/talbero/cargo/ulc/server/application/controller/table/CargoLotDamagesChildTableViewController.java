/*
 * Child table controller for cargo lot damages shown inside a parent form. It keeps the inherited
 * table and form behavior, adding storage of the parent form for IParentMetafieldFormAware and
 * overrides that defer to the superclass.
 */
package com.talbero.cargo.ulc.server.application.controller.table;

import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformChildTableViewController;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldForm;
import com.talbero.framework.ulc.server.application.view.form.IParentMetafieldFormAware;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;

import java.io.Serializable;

/**
 * Child table of cargo lot damages shown inside a parent form.
 */
public class CargoLotDamagesChildTableViewController extends ArgoDefaultVariformChildTableViewController
        implements IParentMetafieldFormAware {
    /**
     * Parent form set through setParentForm and returned by getParentForm; null until set.
     */
    private IMetafieldForm _parentForm;

    /**
     * @param inTableVariformId  The table variform id.
     * @param inFormVariformId   The form id.
     * @param inMasterRefFieldId The reference field id.
     */
    public CargoLotDamagesChildTableViewController(String inTableVariformId, String inFormVariformId, MetafieldId inMasterRefFieldId) {
        super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
    }

    /**
     * Overload accepting the master reference field as a String id instead of a MetafieldId.
     */
    public CargoLotDamagesChildTableViewController(String inTableVariformId, String inFormVariformId, String inMasterRefFieldId) {
        super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
    }

    @Override
    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);
        TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DOUBLE_CLICK);

    }

    public IMetafieldForm getParentForm() {
        return _parentForm;
    }

    public void setParentForm(IMetafieldForm inForm) {
        this._parentForm = inForm;

    }

    /**
     * Passes the key straight to the superclass with no extra handling.
     */
    @Override
    public void setMasterPrimaryKey(Serializable inMasterPrimaryKey) {
        super.setMasterPrimaryKey(inMasterPrimaryKey);
    }

}
