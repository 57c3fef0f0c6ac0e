// Stand-in for the host platform: a table screen on a table variform. Its query (createQuery, its ui manager's if the
// table names one) runs through the store on refresh; its actions (create/update/delete forms, registered UI entity commands) are kept by user
// action and table location.
package com.talbero.framework.ulc.server.application.controller.table;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.command.ShowDeleteFormCommand;
import com.talbero.framework.presentation.table.DefaultTableDefinition;
import com.talbero.framework.presentation.table.ITableDefinition;
import com.talbero.framework.presentation.table.TableQueryFactory;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.presentation.variforms.api.TableVariform;
import com.talbero.framework.ulc.server.application.controller.ControllerHelper;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.ulc.server.extension.ULCDropDownButton;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCMenu;
import com.ulcjava.base.application.ULCMenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultVariformTableViewController implements ITableViewController {
	private String _tableVariformId;
	private final String _formVariformId;
	private final Map<String, ULCComponent> _elements = new LinkedHashMap<String, ULCComponent>();
	private final Map<UserAction, IEntityCommand> _commands = new HashMap<UserAction, IEntityCommand>();
	private List _rows = Collections.EMPTY_LIST;
	private DefaultSharedUiTableManager _uiManager;

	public DefaultVariformTableViewController(String inTableVariformId) { this(inTableVariformId, null); }

	public DefaultVariformTableViewController(String inTableVariformId, String inFormVariformId) {
		_tableVariformId = inTableVariformId;
		_formVariformId = inFormVariformId;
	}

	public IMetafieldTableView createTableView() {
		IMetafieldTableView view = new IMetafieldTableView() {};
		configureTableView(view);
		finalizeTableView(view);
		refresh();
		return view;
	}

	public void refresh() {
		_rows = new ArrayList(HibernateApi.getInstance().findEntitiesByDomainQuery((DomainQuery) createQuery()));
	}

	public List getRows() { return _rows; }

	public TableVariform getTable() { return ViewHelper.findTable(_tableVariformId); }

	/** The table variform of a controller made without one (the host's navigation sets it). */
	public void setTableVariformId(String inTableVariformId) { _tableVariformId = inTableVariformId; }

	public ITableDefinition getTableDefinition() { return new DefaultTableDefinition(getTable()); }

	public String getFormVariformId() { return _formVariformId; }

	public UserContext getUserContext() { return UlcRequestContextFactory.currentUlcRequestContext().getUserContext(); }

	/** The command of a user action offered by this table (null if none, or if its ui manager disables the action). */
	public IEntityCommand getCommand(UserAction inAction) {
		return getUiManager() == null || getUiManager().isGrantedBySecurity(inAction) ? _commands.get(inAction) : null;
	}

	/** The table's shared ui table manager, of the class its table variform names (null if none). */
	public DefaultSharedUiTableManager getUiManager() {
		Class type = _uiManager != null || getTable() == null ? null : getTable().getUiManagerClass();
		if (type != null) {
			try {
				_uiManager = (DefaultSharedUiTableManager) type.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw BizFailure.wrap(e);
			}
			_uiManager.setEntityName(getTable().getEntityName());
		}
		return _uiManager;
	}

	/** The user selected these rows: the ui manager is told. */
	public void setSelection(List<Serializable> inPrimaryKeys) {
		if (getUiManager() != null) {
			getUiManager().onSelectionChanged(inPrimaryKeys);
		}
	}

	/** The table's query: its ui manager's, else one over the table's entity. */
	protected DataQuery createQuery() {
		return getUiManager() != null ? getUiManager().createQuery() : new TableQueryFactory().createDomainQuery(getTable(), getTableDefinition());
	}

	protected void configureTableView(IMetafieldTableView inTableView) {
		TableLocation.TableLocationList buttons = new TableLocation.TableLocationList().add(TableLocation.CONTEXT_MENU)
				.add(TableLocation.DROP_DOWN_BUTTON_PANE);
		addActionElement(null, FrameworkUserActions.CREATE, null, buttons, createCreateCommand(_formVariformId, inTableView));
		TableLocation.TableLocationList editing = new TableLocation.TableLocationList().add(TableLocation.CONTEXT_MENU)
				.add(TableLocation.DOUBLE_CLICK);
		addActionElement(null, FrameworkUserActions.UPDATE, null, editing, createUpdateCommand(_formVariformId, inTableView));
		addActionElement(null, FrameworkUserActions.VIEW, null, editing, createUpdateCommand(_formVariformId, inTableView));
		addActionElement(null, FrameworkUserActions.DELETE, null, buttons, createDeleteCommand(_formVariformId, inTableView));
		addActionElement(null, FrameworkUserActions.REFRESH, null, buttons, new RefreshCommand());
		addElement(null, FrameworkUserActions.SELECT_ACTION, buttons, true);
	}

	protected void finalizeTableView(IMetafieldTableView inTableView) {}

	protected IEntityCommand createCreateCommand(String inFormId, IMetafieldTableView inTableView) {
		return inFormId == null ? null : new ShowCreateFormCommand(inFormId);
	}

	protected IEntityCommand createUpdateCommand(String inFormId, IMetafieldTableView inTableView) {
		return inFormId == null ? null : new ShowUpdateFormCommand(inFormId);
	}

	protected IEntityCommand createDeleteCommand(String inFormId, IMetafieldTableView inTableView) {
		return inFormId == null ? null : new ShowDeleteFormCommand(inFormId);
	}

	/** Searching with the table's filter runs its query again. */
	protected IEntityCommand createFilterSearchCommand() { return new RefreshCommand(); }

	protected IEntityCommand createGotoFilterSearchCommand() { return new RefreshCommand(); }

	/** Offers the action at the locations (under the parent's menu if any); a null command offers nothing. */
	protected void addActionElement(UserAction inParentAction, UserAction inAction, ITableActionDescription inDescription,
									TableLocation.TableLocationList inLocations, IEntityCommand inCommand) {
		if (inCommand != null) {
			addElement(inParentAction, inAction, inLocations, false);
			_commands.put(inAction, inCommand);
		}
	}

	protected void addRegisteredActionElement(UserAction inAction, TableLocation.TableLocationList inLocations) {
		addRegisteredActionElement(null, inAction, inLocations, false);
	}

	/** Offers a UI entity command registered for the action when the user holds its privilege (or, inIsMenuNode, a sub-menu under the parent). */
	protected void addRegisteredActionElement(UserAction inParentAction, UserAction inAction, TableLocation.TableLocationList inLocations,
											  boolean inIsMenuNode) {
		if (!inIsMenuNode && !ControllerHelper.isGrantedBySecurity(inAction, null)) {
			return;
		}
		addElement(inParentAction, inAction, inLocations, inIsMenuNode);
		IEntityCommand command = inIsMenuNode ? null : ControllerHelper.getUiEntityCommandRegistry().get(inAction);
		if (command != null) {
			_commands.put(inAction, command);
		}
	}

	protected void removeActionElement(UserAction inAction, TableLocation inLocation) {
		_elements.remove(key(inAction, inLocation));
	}

	protected ULCComponent getActionElement(UserAction inAction, TableLocation inLocation) {
		return _elements.get(key(inAction, inLocation));
	}

	private void addElement(UserAction inParentAction, UserAction inAction, TableLocation.TableLocationList inLocations, boolean inIsMenuNode) {
		for (TableLocation location : inLocations) {
			String name = String.valueOf(inAction);
			ULCMenuItem element;
			if (!inIsMenuNode) {
				element = new ULCMenuItem(name);
			} else if (inParentAction == null && location == TableLocation.DROP_DOWN_BUTTON_PANE) {
				element = new ULCDropDownButton(name);
			} else {
				element = new ULCMenu(name);
			}
			ULCComponent parent = inParentAction == null ? null : _elements.get(key(inParentAction, location));
			if (parent instanceof ULCDropDownButton) {
				((ULCDropDownButton) parent).getDropDownMenu().add(element);
			} else if (parent instanceof ULCMenu) {
				((ULCMenu) parent).add(element);
			}
			_elements.put(key(inAction, location), element);
		}
	}

	private static String key(UserAction inAction, TableLocation inLocation) { return inAction + "@" + inLocation; }

	private class RefreshCommand implements IEntityCommand {
		public void execute(String inEntityName, Serializable[] inPrimaryKeys) { refresh(); }
	}
}
