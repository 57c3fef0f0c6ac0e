// Stand-in for the host platform: lays out a variform inspector's actions button: populateMenus puts the
// "actionsMenu" commands the user may run on the inspected entity into its drop-down menu.
package com.talbero.argo.ulc.server.application.view.form.inspector;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.IBaseCommand;
import com.talbero.framework.presentation.security.SecurableActionElement;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.extension.ULCDropDownButton;
import com.talbero.security.authorization.IDecisionManager;
import com.talbero.security.business.entity.DefaultInstanceBasedSecurable;
import com.ulcjava.base.application.ULCMenuItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultArgoInspectorVariformUiCommandLayoutStrategy {
	private final Map<String, Object> _attributes = new HashMap<String, Object>();
	private final ULCDropDownButton _actionsDropDownButton = new ULCDropDownButton("actions");
	private String _variformId;

	public Map<String, Object> getAttributes() { return _attributes; }
	public ULCDropDownButton getActionsDropDownButton() { return _actionsDropDownButton; }
	public String getVariformId() { return _variformId; }
	public void setVariformId(String inVariformId) { _variformId = inVariformId; }

	public void populateMenus() {
		Map<String, IBaseCommand> commands = (Map<String, IBaseCommand>) _attributes.get("actionsMenu");
		List<Serializable> sources = (List<Serializable>) _attributes.get("source");
		if (commands == null || sources == null || sources.isEmpty()) {
			return;
		}
		UserContext userContext = FrameworkPresentationUtils.getUserContext();
		IDecisionManager decisionManager = (IDecisionManager) PortalApplicationContext.getBean("roleDecisionManager");
		for (final IBaseCommand command : commands.values()) {
			UserAction action = UserAction.valueOf(command.getUserAction());
			if (action == null || isActionPermitted(userContext, decisionManager, action, (String) _attributes.get("entityname"), sources.get(0))) {
				ULCMenuItem item = new ULCMenuItem(command.getLabel());
				command.setSource(sources);
				item.addActionListener(e -> command.execute());
				_actionsDropDownButton.getDropDownMenu().add(item);
			}
		}
	}

	/** Whether the user may run the action on the entity (the role decision manager decides). */
	protected boolean isActionPermitted(UserContext inUserContext, IDecisionManager inDecisionManager, UserAction inAction, String inEntityName,
										Serializable inPrimaryKey) {
		return FrameworkPresentationUtils.isGrantedBySecurity(inAction, inEntityName) && (inDecisionManager == null || inDecisionManager.isAllowed(
				inUserContext, new DefaultInstanceBasedSecurable(inEntityName, new Serializable[]{inPrimaryKey}, SecurableActionElement.valueOf(inAction, null)), null));
	}
}
