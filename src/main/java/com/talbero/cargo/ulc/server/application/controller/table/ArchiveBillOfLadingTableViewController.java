/*
 * Sets up the archived bill of lading table so that the context menu and a double-click both offer
 * the archived-inspect action in place of the default update and view actions. The constructor
 * only passes the table variform id to the base controller.
 */
package com.talbero.cargo.ulc.server.application.controller.table;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformTableViewController;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;

public class ArchiveBillOfLadingTableViewController extends ArgoDefaultVariformTableViewController {

    public ArchiveBillOfLadingTableViewController(String inTableVariformId) {
        super(inTableVariformId);
    }

    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);

        TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DOUBLE_CLICK);
        // The update and view actions are taken off the double-click location first, and then the
        // archived-inspect action is registered for both listed locations.
        removeActionElement(FrameworkUserActions.UPDATE, TableLocation.DOUBLE_CLICK);
        removeActionElement(FrameworkUserActions.VIEW, TableLocation.DOUBLE_CLICK);

        addRegisteredActionElement(ArgoUserActions.CARGO_INSPECT_ARCHIVED_BILL_OF_LADING, tableLocations);
    }
}
