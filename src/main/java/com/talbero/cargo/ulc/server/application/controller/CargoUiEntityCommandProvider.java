package com.talbero.cargo.ulc.server.application.controller;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommandFactory;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommandProvider;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommandRegistry;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.ulc.server.application.controller.form.HazardousGoodsInspectorViewController;

import java.io.Serializable;

public class CargoUiEntityCommandProvider
		implements IUiEntityCommandProvider {

	@Override
	public void register(IUiEntityCommandRegistry inRegistry) {

		inRegistry.put(ArgoUserActions.CARGO_INSPECT_HZGOODS, new AbstractUiEntityCommandFactory() {
            @Override
            public IUiEntityCommand create() {
                IUiEntityCommand command = new AbstractUiEntityCommand(InventoryPropertyKeys.INSPECT_HZGOODS, null, null, false) {
					@Override
					public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
						HazardousGoodsInspectorViewController hgi = new HazardousGoodsInspectorViewController(inPrimaryKeys[0]);
						ViewHelper.setParentWindow(hgi , getParentWindow());
						hgi.showViewInNewDialog(getParentWindow());
					}
				};
				return command;
            }
        });

	}
}
