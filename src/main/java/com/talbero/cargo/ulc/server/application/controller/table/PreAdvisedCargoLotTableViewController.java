/*
 * Sets up the table of pre-advised cargo lots on top of the inherited table configuration.
 * Double-click is switched from update and view to the cargo inspect action, which also goes on
 * the context menu. A group of cargo lot actions (edit, manifest, manufacture, identify, split,
 * reconsign) is placed on both the context menu and the drop-down button pane. When the table
 * definition allows the cargo action keystroke, a keyboard shortcut is bound that reuses the menu
 * of the select-action drop-down button, described by the shared static description constant.
 */
package com.talbero.cargo.ulc.server.application.controller.table;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.ulc.server.application.controller.table.ArgoVariformUiCommandTableViewController;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.controller.panel.SelectActionCommand;
import com.talbero.framework.ulc.server.application.controller.table.ITableActionDescription;
import com.talbero.framework.ulc.server.application.controller.table.TableActionDescription;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.util.CarinaUlcUtilities;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.framework.ulc.server.application.view.table.TableViewOption;
import com.talbero.framework.ulc.server.extension.ULCDropDownButton;

import org.apache.log4j.Logger;

public class PreAdvisedCargoLotTableViewController extends ArgoVariformUiCommandTableViewController {

  public PreAdvisedCargoLotTableViewController(String inTableVariformId) {
    super(inTableVariformId);
  }

  public PreAdvisedCargoLotTableViewController(String inTableVariformId, String inFormVariformId) {
    super(inTableVariformId, inFormVariformId);
  }

    protected void configureTableView(IMetafieldTableView inTableView) {
     if (LOGGER.isInfoEnabled()){
      LOGGER.info("in PreAdvisedCargoLotTableViewController:configureTableView");
    }

    // The base set-up has to run first, because the removals and the select-action lookup below
    // work on the action elements it has already registered.
    super.configureTableView(inTableView);

    // Replace the default double-click actions with the inspect action,
    // which is also offered on the right click menu.

    TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
    tableLocations.add(TableLocation.CONTEXT_MENU);
    tableLocations.add(TableLocation.DOUBLE_CLICK);

    // Taking UPDATE and VIEW off DOUBLE_CLICK leaves CARGO_INSPECT, added next, as the
    // double-click action for a row.
    removeActionElement(FrameworkUserActions.UPDATE, TableLocation.DOUBLE_CLICK);
    removeActionElement(FrameworkUserActions.VIEW, TableLocation.DOUBLE_CLICK);

    addRegisteredActionElement(ArgoUserActions.CARGO_INSPECT, tableLocations );

    // A new list is built instead of reusing the one above, so these actions appear on the context
    // menu and drop-down pane but are not bound to double-click.
    tableLocations = new TableLocation.TableLocationList();
    tableLocations.add(TableLocation.CONTEXT_MENU);
    tableLocations.add(TableLocation.DROP_DOWN_BUTTON_PANE);
    addRegisteredActionElement(ArgoUserActions.CARGO_EDIT_LOT, tableLocations);
    addRegisteredActionElement(ArgoUserActions.CARGO_MANIFEST_RAIL, tableLocations);
    addRegisteredActionElement(ArgoUserActions.CARGO_MANIFEST_VESSEL, tableLocations);
    addRegisteredActionElement(ArgoUserActions.CARGO_MANIFEST_CONTAINER, tableLocations);
    addRegisteredActionElement(ArgoUserActions.CARGO_MANUFACTURE, tableLocations);
    addRegisteredActionElement(ArgoUserActions.CARGO_IDENTIFY, tableLocations);
    addRegisteredActionElement(ArgoUserActions.CARGO_SPLIT, tableLocations);
    addRegisteredActionElement(ArgoUserActions.CARGO_RECONSIGN, tableLocations);

    // No shortcut is registered unless the table definition allows this action.
    if (getTableDefinition().isAllowed(ArgoUserActions.CARGO_ACTION_KEYSTROKE)) {
      // The cast expects the SELECT_ACTION element in the drop-down button pane to be a
      // ULCDropDownButton.
      ULCDropDownButton element = (ULCDropDownButton) getActionElement(FrameworkUserActions.SELECT_ACTION, TableLocation.DROP_DOWN_BUTTON_PANE);
      // The command is built from that button's own drop-down menu, so the shortcut is tied to the
      // same menu the button shows.
      IEntityCommand entityCommand = SelectActionCommand.createEntityCommand(element.getDropDownMenu());
      // Registered under SELECT_ACTION both in the drop-down pane and as a keyboard shortcut, with
      // its label and keystroke taken from ACTION_KEYSTROKE_DESCRIPTION.
      addActionElement(FrameworkUserActions.SELECT_ACTION, ArgoUserActions.CARGO_ACTION_KEYSTROKE, ACTION_KEYSTROKE_DESCRIPTION, new TableLocation.TableLocationList().add(TableLocation.DROP_DOWN_BUTTON_PANE).add(TableLocation.KEYBOARD_SHORTCUT), entityCommand);
    }
  }

  // Ctrl+S
  public static final ITableActionDescription ACTION_KEYSTROKE_DESCRIPTION = new TableActionDescription("select-action", CargoPropertyKeys.CARGO_ACTION_KEYSTROKE, null, null, null, CarinaUlcUtilities.getKeyStroke(83, 2), TableViewOption.TRAILING);

  private static final Logger LOGGER = Logger.getLogger(PreAdvisedCargoLotTableViewController.class);

}
