// Stand-in for the host platform: an inspector of one entity: refreshView() defines its fields, reads their
// values from the store, fills the panes, adds the sub-panels (child tables) and the actions menu (registered
// UI entity commands).
package com.talbero.argo.ulc.server.application.controller.form;

import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.argo.ulc.server.application.view.form.ArgoInspectorView;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.controller.ControllerHelper;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommand;
import com.talbero.framework.ulc.server.extension.ULCDropDownButton;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCMenu;
import com.ulcjava.base.application.ULCMenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractArgoInspectorViewController {
	protected ArgoInspectorView _view;
	private final List<AbstractChildTableViewInspectorPanel> _subPanels = new ArrayList<AbstractChildTableViewInspectorPanel>();
	private final Map<UserAction, ULCMenu> _menuNodes = new HashMap<UserAction, ULCMenu>();
	private ULCDropDownButton _actionsButton = new ULCDropDownButton("actions");
	private ULCComponent _parentWindow;
	private String _clipboardCopyString;
	private String _viewTitle;

	public void showViewInNewDialog(ULCComponent inParentWindow) {
		_parentWindow = inParentWindow;
		refreshView();
	}

	public void refreshView() {
		defineFields();
		obtainFreshValues();
		fillPanes();
		configureInspectorView();
		_subPanels.clear();
		createSubPanels();
		_actionsButton = new ULCDropDownButton("actions");
		_menuNodes.clear();
		createActionsMenuItems();
	}

	protected abstract String getTitle();
	protected abstract void defineFields();
	protected abstract void obtainFreshValues();
	protected abstract void fillPanes();
	protected abstract void createSubPanels();
	protected abstract void createActionsMenuItems();

	protected void configureInspectorView() { _viewTitle = getTitle(); }

	protected void addSubPanel(AbstractChildTableViewInspectorPanel inPanel) { _subPanels.add(inPanel); }

	protected void addToActionsMenu(UserAction inUserAction) { addToActionsMenu(null, inUserAction, null, null); }

	/** Adds the action under its parent menu (an action that is its own parent is a sub-menu). */
	protected void addToActionsMenu(UserAction inParentAction, UserAction inAction, final String inEntityName, final Serializable inPrimaryKey) {
		ULCMenuItem item;
		if (inAction == inParentAction) {
			item = new ULCMenu(inAction.getName());
			_menuNodes.put(inAction, (ULCMenu) item);
		} else {
			item = new ULCMenuItem(inAction.getName());
			final IUiEntityCommand command = ControllerHelper.getUiEntityCommandRegistry().get(inAction);
			if (command != null) {
				item.addActionListener(e -> command.execute(inEntityName, new Serializable[]{inPrimaryKey}));
			}
		}
		ULCMenu parent = inAction == inParentAction ? null : _menuNodes.get(inParentAction);
		(parent != null ? parent : _actionsButton.getDropDownMenu()).add(item);
	}

	protected void setClipboardCopyString(String inString) { _clipboardCopyString = inString; }

	public String getClipboardCopyString() { return _clipboardCopyString; }
	public String getViewTitle() { return _viewTitle; }
	public ArgoInspectorView getView() { return _view; }
	public List<AbstractChildTableViewInspectorPanel> getSubPanels() { return _subPanels; }
	public ULCDropDownButton getActionsDropDownButton() { return _actionsButton; }
	public ULCComponent getParentWindow() { return _parentWindow; }
}
