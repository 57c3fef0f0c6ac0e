// Stand-in for the host platform: a table whose actions are variform UI commands; custom actions are registered UI entity commands.
package com.talbero.argo.ulc.server.application.controller.table;

import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.util.internationalization.PropertyKey;

import java.util.HashMap;
import java.util.Map;

public class ArgoVariformUiCommandTableViewController extends DefaultVariformTableViewController {
	private final Map<UserAction, PropertyKey> _customActionLabels = new HashMap<UserAction, PropertyKey>();

	public ArgoVariformUiCommandTableViewController() { super(null); }

	public ArgoVariformUiCommandTableViewController(String inTableVariformId) { super(inTableVariformId); }

	public ArgoVariformUiCommandTableViewController(String inTableVariformId, String inFormVariformId) {
		super(inTableVariformId, inFormVariformId);
	}

	protected void addCustomAction(UserAction inAction, PropertyKey inLabel) {
		_customActionLabels.put(inAction, inLabel);
		addRegisteredActionElement(inAction, new TableLocation.TableLocationList().add(TableLocation.CONTEXT_MENU)
				.add(TableLocation.DROP_DOWN_BUTTON_PANE));
	}

	public PropertyKey getCustomActionLabel(UserAction inAction) { return _customActionLabels.get(inAction); }
}
