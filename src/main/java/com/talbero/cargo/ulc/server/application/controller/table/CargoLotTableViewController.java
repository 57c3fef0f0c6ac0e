/*
 * Cargo lot table controller that finishes the inherited table view set-up and then adds one
 * custom action for the cargo action keystroke, labelled by the matching cargo property key.
 */
package com.talbero.cargo.ulc.server.application.controller.table;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.ulc.server.application.controller.table.ArgoVariformUiCommandTableViewController;
import com.talbero.argo.ulc.server.application.controller.table.IDefaultSelectActionHelper;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;

public class CargoLotTableViewController extends ArgoVariformUiCommandTableViewController
		 implements IDefaultSelectActionHelper {

	@Override
	protected void finalizeTableView(IMetafieldTableView inTableView) {
		super.finalizeTableView(inTableView);
		// Called after the base set-up, so the custom action joins a table view the parent class
		// has already finalized.
		addCustomAction(ArgoUserActions.CARGO_ACTION_KEYSTROKE, CargoPropertyKeys.CARGO_ACTION_KEYSTROKE);
	}

}
