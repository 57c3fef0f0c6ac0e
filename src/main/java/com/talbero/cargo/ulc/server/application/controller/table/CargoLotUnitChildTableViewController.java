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
 * Child table controller for the units of a cargo lot.
 */
public class CargoLotUnitChildTableViewController extends ArgoDefaultVariformChildTableViewController implements IParentMetafieldFormAware {

  private IMetafieldForm _parentForm;


  public CargoLotUnitChildTableViewController(String inTableVariformId, String inFormVariformId, MetafieldId inMasterRefFieldId) {
    super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
    // Only this constructor logs creation; the String-key constructor does not.
    LOGGER.info("CargoLotUnitChildTableViewController is being created");
  }

  public CargoLotUnitChildTableViewController(String inTableVariformId, String inFormVariformId, String inMasterRefFieldId) {
    super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
  }

  protected void configureTableView(IMetafieldTableView inTableView) {

    // The superclass must register the default actions first, or there would be nothing to remove
    // below.
    super.configureTableView(inTableView);

    //Replace the default double-click actions with the unit inspect action,
    //which is also offered on the context menu.

    TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
    tableLocations.add(TableLocation.CONTEXT_MENU);
    tableLocations.add(TableLocation.DOUBLE_CLICK);

    // Only the double-click binding is removed; UPDATE and VIEW stay on their other locations.
    removeActionElement(FrameworkUserActions.UPDATE, TableLocation.DOUBLE_CLICK);
    removeActionElement(FrameworkUserActions.VIEW, TableLocation.DOUBLE_CLICK);

    // Unit inspect takes over double-click and also appears on the context menu.
    addRegisteredActionElement(ArgoUserActions.CARGO_INSPECT_UNIT, tableLocations );
  }



  /**
   * Overriding this method so that we can create the parent-aware command.
   */
  protected IEntityCommand createCreateCommand(String inFormId, IMetafieldTableView inTableView) {
    // Without a form id there is no create form, so no create command is returned.
    if (inFormId == null) {
      return null;
    }
    // It is necessary to override createCommand and return
    // an ICreateFormDataCommand which is aware of our parent / parent form
    // as well as our action (so that we know which form we are tied to and
    // if we are displaying in create mode).
    return new ShowCreateFormCommand(inFormId) {
      protected ICreateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
        // Passes this controller so the submit command can reach the parent form through
        // getParentForm.
        return new DefaultVariformChildTableViewController.ParentAwareCreateFormDataCommand(CargoLotUnitChildTableViewController.this, inMetafieldFormView, inFormWindow);
      }
    };
  }

  public void setParentForm(IMetafieldForm inForm) {
    _parentForm = inForm;
  }

  public IMetafieldForm getParentForm() {
    return _parentForm;
  }

  private static final Logger LOGGER = Logger.getLogger(CargoLotUnitChildTableViewController.class);

}
