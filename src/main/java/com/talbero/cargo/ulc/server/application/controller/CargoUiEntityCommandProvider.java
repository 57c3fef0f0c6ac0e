/*
 * Registers a factory whose commands open a hazardous-goods inspector dialog for a selected cargo
 * entity, keyed by the hazardous-goods inspection user action. It also supplies a fixed list of
 * extra cargo lot actions, each paired with the menu it belongs under. The registry keeps the
 * factory, not a command, and each create call builds a new anonymous command, so no command
 * instance is shared between invocations.
 */
package com.talbero.cargo.ulc.server.application.controller;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommandFactory;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommandProvider;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommandRegistry;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.ulc.server.application.controller.form.HazardousGoodsInspectorViewController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CargoUiEntityCommandProvider
		implements IUiEntityCommandProvider {

	@Override
	public void register(IUiEntityCommandRegistry inRegistry) {

		// The key is the user action, and the value is a factory rather than a ready command, so
		// every create call yields a separate command object.
		inRegistry.put(ArgoUserActions.CARGO_INSPECT_HZGOODS, new AbstractUiEntityCommandFactory() {
            @Override
            public IUiEntityCommand create() {
                IUiEntityCommand command = new AbstractUiEntityCommand(InventoryPropertyKeys.INSPECT_HZGOODS, null, null, false) {
					@Override
					public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
						// Only the first primary key is used, so with several entities selected
						// the rest are ignored, and an empty key array throws
						// ArrayIndexOutOfBoundsException before any dialog appears.
						HazardousGoodsInspectorViewController hgi = new HazardousGoodsInspectorViewController(inPrimaryKeys[0]);
						// The controller and the new dialog are both given the same parent window,
						// the one taken from this command.
						ViewHelper.setParentWindow(hgi , getParentWindow());
						hgi.showViewInNewDialog(getParentWindow());
					}
				};
				return command;
            }
        });

	}

	/**
	 * The actions a cargo lot offers besides the default ones (edit, stuff, strip, move...), each as
	 * {action, parent menu}: the unload, load and manifest actions under their menus, the others under "other".
	 *
	 * @return a list of UserAction[2]
	 */
	public static List getCargoLotActions() {
		// A new list is built on each call, so a caller may change it without affecting other
		// callers. It holds fourteen pairs in this order: three unload, three load, three
		// manifest, then five under other.
		List<UserAction[]> actions = new ArrayList<UserAction[]>();
		actions.add(new UserAction[]{ArgoUserActions.CARGO_UNLOAD_VESSEL, ArgoUserActions.CARGO_PARENT_MENU_UNLOAD});
		actions.add(new UserAction[]{ArgoUserActions.CARGO_UNLOAD_TRUCK, ArgoUserActions.CARGO_PARENT_MENU_UNLOAD});
		actions.add(new UserAction[]{ArgoUserActions.CARGO_UNLOAD_RAIL, ArgoUserActions.CARGO_PARENT_MENU_UNLOAD});
		actions.add(new UserAction[]{ArgoUserActions.CARGO_LOAD_VESSEL, ArgoUserActions.CARGO_PARENT_MENU_LOAD});
		actions.add(new UserAction[]{ArgoUserActions.CARGO_LOAD_TRUCK, ArgoUserActions.CARGO_PARENT_MENU_LOAD});
		actions.add(new UserAction[]{ArgoUserActions.CARGO_LOAD_RAIL, ArgoUserActions.CARGO_PARENT_MENU_LOAD});
		actions.add(new UserAction[]{ArgoUserActions.CARGO_MANIFEST_CONTAINER, ArgoUserActions.CARGO_PARENT_MENU_MANIFEST});
		actions.add(new UserAction[]{ArgoUserActions.CARGO_MANIFEST_VESSEL, ArgoUserActions.CARGO_PARENT_MENU_MANIFEST});
		actions.add(new UserAction[]{ArgoUserActions.CARGO_MANIFEST_RAIL, ArgoUserActions.CARGO_PARENT_MENU_MANIFEST});
		actions.add(new UserAction[]{ArgoUserActions.CARGO_MANUFACTURE, ArgoUserActions.CARGO_PARENT_MENU_OTHER});
		actions.add(new UserAction[]{ArgoUserActions.CARGO_IDENTIFY, ArgoUserActions.CARGO_PARENT_MENU_OTHER});
		actions.add(new UserAction[]{ArgoUserActions.CARGO_SPLIT, ArgoUserActions.CARGO_PARENT_MENU_OTHER});
		actions.add(new UserAction[]{ArgoUserActions.CARGO_RECONSIGN, ArgoUserActions.CARGO_PARENT_MENU_OTHER});
		actions.add(new UserAction[]{ArgoUserActions.CARGO_ADJUST_QUANTITY, ArgoUserActions.CARGO_PARENT_MENU_OTHER});
		return actions;
	}
}
