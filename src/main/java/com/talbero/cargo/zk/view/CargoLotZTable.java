/*
 * Cargo lot table view that leaves the export hook empty and builds its own select action for
 * cargo lots.
 */
package com.talbero.cargo.zk.view;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.zk.view.ArgoZTable;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;

public class CargoLotZTable extends ArgoZTable {

    protected void addExportSnxCommand() {
        // ExportSnxLot is not supported
    }

    protected void addSelectCommandAction() {
        // The command is enabled under the "oneOrMoreSources" rule for CargoLot entities, labelled
        // with the translated cargo keystroke text, and tied to the cargo keystroke user action.
        // It is stored under its own command id.
        VariformUiCommand selectAction = new VariformUiCommand("FORM_SELECT_ACTION");
        selectAction.setAttribute("enable", "oneOrMoreSources");
        selectAction.setAttribute("entityname", "CargoLot");
        selectAction.setLabel(FrameworkPresentationUtils.getTranslation(CargoPropertyKeys.CARGO_ACTION_KEYSTROKE));
        selectAction.setUserAction(ArgoUserActions.CARGO_ACTION_KEYSTROKE.getName());
        _actionsAppMap.put("FORM_SELECT_ACTION", selectAction);
    }
}
