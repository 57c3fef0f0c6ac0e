// Stand-in for the host platform: argo's ZK table: its application actions (variform UI commands) by id.
package com.talbero.argo.zk.view;

import com.talbero.framework.presentation.command.IBaseCommand;
import com.talbero.framework.presentation.command.VariformUiCommand;

import java.util.LinkedHashMap;
import java.util.Map;

public class ArgoZTable {
	protected final Map<String, IBaseCommand> _actionsAppMap = new LinkedHashMap<String, IBaseCommand>();

	/** The table's application actions, built on first use by the add...() steps. */
	public Map<String, IBaseCommand> getActionsAppMap() {
		if (_actionsAppMap.isEmpty()) {
			addExportSnxCommand();
			addSelectCommandAction();
		}
		return _actionsAppMap;
	}

	protected void addExportSnxCommand() {
		VariformUiCommand export = new VariformUiCommand("FORM_EXPORT_SNX");
		export.setAttribute("enable", "oneOrMoreSources");
		_actionsAppMap.put("FORM_EXPORT_SNX", export);
	}

	protected void addSelectCommandAction() {
		VariformUiCommand select = new VariformUiCommand("FORM_SELECT_ACTION");
		select.setAttribute("enable", "oneOrMoreSources");
		_actionsAppMap.put("FORM_SELECT_ACTION", select);
	}
}
