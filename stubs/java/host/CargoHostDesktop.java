// Stand-in for the host platform: the host's desktop, headless. Opens the module's screens as its menu, inspectors and
// action menus would (src/main/resources/cargo-navigation.properties), fills and submits forms, and prints what the
// screen shows: table rows, inspector panes, child rows and actions, messages, whether a window closed.
package host;

import com.talbero.argo.ulc.server.application.controller.form.AbstractArgoInspectorViewController;
import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.EntityProperties;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.command.ICommand;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.api.TableVariform;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommandFactory;
import com.talbero.framework.ulc.server.application.controller.ControllerHelper;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.form.AbstractShowFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.IFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.widget.DefaultVariformChildTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.ITableViewController;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;
import com.ulcjava.base.application.ULCHtmlPane;
import com.ulcjava.base.application.ULCMenu;
import com.ulcjava.base.application.ULCMenuItem;

import java.io.InputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The desktop doors: {@code !nav NODE}, {@code !inspect Entity KEY}, {@code !action Entity KEY ACTION field=value ...}
 * (an action of the inspector's menu, a linked field of its panes, a command of the entity's table, or an action of the row's menu in
 * a table listing the row),
 * {@code !table NODE|CHILD_TABLE_BEAN -|MASTER_KEY ACTION [ROW_KEY] field=value ...} (a command of a node's table or of a table of the
 * master's children),
 * {@code !form VARIFORM KEY|- field=value ...}; {@code answer=BUTTON} on any of them answers the question a dialog asks.
 */
class CargoHostDesktop {

	private static final Properties NAVIGATION = new Properties();

	static {
		try (InputStream in = CargoHostDesktop.class.getResourceAsStream("/cargo-navigation.properties")) {
			NAVIGATION.load(in);
		} catch (Exception e) {
			throw new IllegalStateException("cannot read cargo-navigation.properties", e);
		}
		for (String name : NAVIGATION.stringPropertyNames()) {
			if (name.startsWith("action.")) {
				final String target = NAVIGATION.getProperty(name).trim();
				ControllerHelper.getUiEntityCommandRegistry().put(UserAction.valueOf(name.substring(7)), new AbstractUiEntityCommandFactory() {
					public IUiEntityCommand create() {
						return (inEntityName, inPrimaryKeys) -> {
							if (target.startsWith("new:")) {
								newCommand(target.substring(4), inPrimaryKeys).execute();
							} else {
								(target.startsWith("bean:") ? (AbstractBaseCommand) Roastery.getBean(target.substring(5)) : new VariformUiCommand(target))
										.execute(inEntityName, inPrimaryKeys);
							}
						};
					}
				});
			}
		}
	}

	/** A command of the module made with the entity's key (or keys, as its constructor takes them), the form id and the posting request. */
	private static ICommand newCommand(String inSpec, Serializable[] inPrimaryKeys) {
		String[] parts = inSpec.split("\\s*,\\s*");
		try {
			Constructor<?> made = Class.forName(parts[0]).getConstructors()[0];
			return (ICommand) made.newInstance(made.getParameterTypes()[0].isArray() ? inPrimaryKeys : inPrimaryKeys[0], parts[1], parts[2]);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot make " + inSpec, e);
		}
	}

	private final PrintStream _out;

	CargoHostDesktop(PrintStream inOut) {
		_out = inOut;
	}

	Object door(String[] inTokens) throws Exception {
		MessageDialog.takeShownMessages();
		VariformUiCommand.takeShownWindows();
		List<String> tokens = new ArrayList<String>();
		for (String token : inTokens) {
			if (token.startsWith("answer=")) {
				OptionDialog.answerNext(token.substring(7));
			} else {
				tokens.add(token);
			}
		}
		inTokens = tokens.toArray(new String[0]);
		Object result;
		switch (inTokens[0]) {
			case "!nav":
				result = nav(inTokens[1]);
				break;
			case "!table":
				result = tableCommand(inTokens);
				break;
			case "!inspect":
				result = inspect(inTokens[1], Long.valueOf(inTokens[2]));
				printInspector((AbstractArgoInspectorViewController) result);
				break;
			case "!action":
				result = action(inTokens);
				break;
			default:
				result = form(inTokens);
		}
		printMessages();
		return result;
	}

	/** The node's table view: its rows with their keys. */
	private List nav(String inNode) throws Exception {
		DefaultVariformTableViewController table = table(inNode);
		if (table == null) {
			_out.println("SEVERE no navigation node " + inNode);
			return null;
		}
		table.createTableView();
		_out.println("table " + table.getTable().getVariformId() + " " + table.getTable().getEntityName() + ": " + table.getRows().size() + " rows");
		printRows("", table.getRows());
		return table.getRows();
	}

	/** The table of a navigation node (null if there is none). */
	private static DefaultVariformTableViewController table(String inNode) throws Exception {
		String[] parts = NAVIGATION.getProperty("node." + inNode, "").split("\\s*,\\s*");
		DefaultVariformTableViewController table;
		if ("table".equals(parts[0])) {
			Form.register(new TableVariform(inNode, parts[1]));
			table = new DefaultVariformTableViewController(inNode);
		} else if (parts.length > 1) {
			Class type = Class.forName(parts[0]);
			try {
				table = (DefaultVariformTableViewController) (parts.length > 2 ? type.getConstructor(String.class, String.class)
						.newInstance(parts[1], parts[2]) : type.getConstructor(String.class).newInstance(parts[1]));
			} catch (NoSuchMethodException e) {
				table = (DefaultVariformTableViewController) type.getConstructor().newInstance();
				table.setTableVariformId(parts[1]);
			}
		} else {
			return null;
		}
		return table;
	}

	/**
	 * The command of the action in the row menu of a table listing the row (table.ENTITY: navigation nodes, or bean:ID of a
	 * child table, whose master is the row's field the table refers by); null if none offers it.
	 */
	private IEntityCommand rowCommand(String inEntity, Long inKey, String inAction) throws Exception {
		for (String name : NAVIGATION.getProperty("table." + inEntity, "").trim().split("\\s*,\\s*")) {
			DefaultVariformTableViewController table = name.startsWith("bean:") ? (DefaultVariformTableViewController) Roastery.getBean(name.substring(5)) : table(name);
			if (table instanceof DefaultVariformChildTableViewController) {
				DefaultVariformChildTableViewController child = (DefaultVariformChildTableViewController) table;
				Object master = EntityProperties.read(HibernateApi.getInstance().findByName(inEntity, inKey), child.getMasterRefFieldId().getFieldId());
				child.setMasterPrimaryKey(master instanceof HibernatingEntity ? ((HibernatingEntity) master).getPrimaryKey() : (Serializable) master);
			}
			if (table == null) {
				continue;
			}
			table.createTableView();
			for (Object row : table.getRows()) {
				if (inKey.equals(((HibernatingEntity) row).getPrimaryKey())) {
					table.setSelection(Collections.<Serializable>singletonList(inKey));
					IEntityCommand command = table.getCommand(UserAction.valueOf(inAction));
					if (command != null) {
						_out.println("row menu of table " + table.getTable().getVariformId() + ": " + inAction);
						return command;
					}
				}
			}
		}
		return null;
	}

	/** The entity's inspector, refreshed. */
	private AbstractArgoInspectorViewController inspect(String inEntity, Serializable inKey) {
		if (HibernateApi.getInstance().findByName(inEntity, inKey) == null) {
			throw new IllegalArgumentException(inEntity + " " + inKey + " not found");
		}
		String variform = NAVIGATION.getProperty("inspector." + inEntity);
		VariformUiCommand command = new VariformUiCommand(variform == null ? "" : variform.trim());
		command.execute(inEntity, new Serializable[]{inKey});
		VariformUiCommand.takeShownWindows();
		Object shown = command.getAttribute("controller");
		if (!(shown instanceof AbstractArgoInspectorViewController)) {
			throw new IllegalArgumentException("no inspector of " + inEntity);
		}
		return (AbstractArgoInspectorViewController) shown;
	}

	/** Runs the inspector's action (or the entity table's command for the row): its command, or the form it opens filled and submitted. */
	private Object action(String[] inTokens) throws Exception {
		String command = NAVIGATION.getProperty("command." + inTokens[1] + "." + inTokens[3]);
		if (command != null) {
			AbstractBaseCommand bean = (AbstractBaseCommand) Roastery.getBean(command.trim().substring(5));
			bean.execute(inTokens[1], new Serializable[]{Long.valueOf(inTokens[2])});
			_out.println("command " + command.trim().substring(5) + " run");
			return bean;
		}
		AbstractArgoInspectorViewController inspector = inspect(inTokens[1], Long.valueOf(inTokens[2]));
		ULCMenuItem item = findItem(inspector.getActionsDropDownButton().getDropDownMenu(), inTokens[3]);
		if (item == null) {
			item = inspector.getView().getLink(MetafieldIdFactory.valueOf(inTokens[3]));
		}
		IEntityCommand rowCommand = item == null ? rowCommand(inTokens[1], Long.valueOf(inTokens[2]), inTokens[3]) : null;
		if (item == null && rowCommand == null) {
			_out.println("action " + inTokens[3] + " is not offered");
			return null;
		}
		IFormDataCommand opened = AbstractShowFormCommand.getOpenedFormDataCommand();
		if (item != null) {
			item.doClick();
		} else {
			rowCommand.execute(inTokens[1], new Serializable[]{Long.valueOf(inTokens[2])});
		}
		String[] spec = NAVIGATION.getProperty("action." + inTokens[3], "").split("\\s*,\\s*");
		return submitOpened(opened, spec.length > 1 ? Form.find(spec[1]) : null, inTokens, 4);
	}

	/**
	 * Runs a command of a navigation node's table (master -) or of a child table (bean id) on its master: a table's command
	 * (CREATE), or a row's (UPDATE, ...) on the row key given after the action; the form it opens filled and submitted.
	 */
	private Object tableCommand(String[] inTokens) throws Exception {
		DefaultVariformTableViewController table = NAVIGATION.containsKey("node." + inTokens[1]) ? table(inTokens[1])
				: (DefaultVariformTableViewController) Roastery.getBean(inTokens[1]);
		if (table instanceof DefaultVariformChildTableViewController) {
			((DefaultVariformChildTableViewController) table).setMasterPrimaryKey(Long.valueOf(inTokens[2]));
		}
		table.createTableView();
		boolean onRow = inTokens.length > 4 && !inTokens[4].contains("=");
		Serializable[] rows = onRow ? new Serializable[]{Long.valueOf(inTokens[4])} : new Serializable[0];
		table.setSelection(Arrays.asList(rows));
		IEntityCommand command = table.getCommand(UserAction.valueOf(inTokens[3]));
		if (command == null) {
			_out.println("action " + inTokens[3] + " is not offered");
			return null;
		}
		IFormDataCommand opened = AbstractShowFormCommand.getOpenedFormDataCommand();
		command.execute(table.getTable().getEntityName(), rows);
		return submitOpened(opened, null, inTokens, onRow ? 5 : 4);
	}

	/** Fills and submits the form a command opened (a form of the module's command, or a variform window); shows an inspector. */
	private Object submitOpened(IFormDataCommand inOpenedBefore, Form inForm, String[] inTokens, int inFirstField) throws Exception {
		Object window = null;
		if (AbstractShowFormCommand.getOpenedFormDataCommand() != inOpenedBefore) {
			window = AbstractShowFormCommand.getOpenedFormDataCommand();
			submit((IFormDataCommand) window, inForm, inTokens, inFirstField);
		}
		for (Object shown : VariformUiCommand.takeShownWindows()) {
			window = shown;
			if (shown instanceof FormController) {
				submit((FormController) shown, inTokens, inFirstField);
			} else if (shown instanceof AbstractArgoInspectorViewController) {
				printInspector((AbstractArgoInspectorViewController) shown);
			}
		}
		if (window == null) {
			_out.println("no window opened");
		}
		return window;
	}

	/** Opens the form by id (on the key, or new with -), fills it and presses its execute button (an inspector's id: shows it). */
	private FormController form(String[] inTokens) throws Exception {
		Form form = Form.find(inTokens[1]);
		if (form == null) {
			_out.println("SEVERE no variform " + inTokens[1]);
			return null;
		}
		VariformUiCommand command = new VariformUiCommand(inTokens[1]);
		if ("-".equals(inTokens[2])) {
			command.execute();
		} else {
			command.execute(form.getEntityName(), new Serializable[]{Long.valueOf(inTokens[2])});
		}
		List<Object> shown = VariformUiCommand.takeShownWindows();
		if (!shown.isEmpty() && shown.get(0) instanceof AbstractArgoInspectorViewController) {
			printInspector((AbstractArgoInspectorViewController) shown.get(0));
			return null;
		}
		if (shown.isEmpty() || !(shown.get(0) instanceof FormController)) {
			_out.println("form " + inTokens[1] + " not opened");
			return null;
		}
		FormController controller = (FormController) shown.get(0);
		submit(controller, inTokens, 3);
		return controller;
	}

	/** Fills the form with the field=value tokens and presses its execute button; without values it only shows the form's values. */
	private void submit(FormController inForm, String[] inTokens, int inFirstField) throws Exception {
		Class entityClass = CargoHost.entityClass(inForm.getEntityName());
		_out.println("form " + inForm.getVariform().getVariformId() + " " + inForm.getEntityName());
		if (inTokens.length <= inFirstField) {
			Map<String, Object> values = new TreeMap<String, Object>();
			for (ICarinaWidget widget : inForm.getFormWidgetsList()) {
				Object value = widget.getValue();
				values.put(widget.getMetafieldId().getFieldId(), value instanceof HibernatingEntity ? ((HibernatingEntity) value).getPrimaryKey()
						: value instanceof Object[] ? Arrays.asList((Object[]) value) : value);
			}
			_out.println("values " + values);
			return;
		}
		for (int i = inFirstField; i < inTokens.length; i++) {
			int eq = inTokens[i].indexOf('=');
			String field = inTokens[i].substring(0, eq);
			ICarinaWidget widget = inForm.getFormWidget(MetafieldIdFactory.valueOf(field));
			if (widget == null) {
				_out.println("SEVERE the form has no field " + field);
				return;
			}
			widget.setValue(CargoHost.toValue(fieldType(inForm.getVariform(), entityClass, field), inTokens[i].substring(eq + 1)));
			widget.fireEvent("ValueChanged");
		}
		inForm.getButton(FrameworkUserActions.EXECUTE).click();
		_out.println(inForm.getFormUiProcessor().isWindowHidden() ? "window closed" : "window stays open");
		printTouched(inForm.getEntityName(), inForm.getEntityGkey());
	}

	/** The entity a form was opened on, as the submit left it (nothing for a new one). */
	private void printTouched(String inEntityName, Serializable inKey) {
		Object entity = inKey == null ? null : HibernateApi.getInstance().findByName(inEntityName, inKey);
		if (entity != null) {
			_out.println("touched " + CargoHost.describe((HibernatingEntity) entity));
		}
	}

	/** Fills a form opened by a command of the module (its view) with the field=value tokens and runs its OK command; shows its message panes. */
	private void submit(IFormDataCommand inCommand, Form inForm, String[] inTokens, int inFirstField) throws Exception {
		IMetafieldFormView view = inCommand.getView();
		Class entityClass = CargoHost.entityClass(view.getEntityName());
		Map<MetafieldId, IFormWidget> widgets = view.getForm().getFormWidgets();
		_out.println("form " + (inForm == null ? "" : inForm.getVariformId() + " ") + view.getEntityName() + " " + Arrays.asList(view.getPrimaryKeys()));
		if (inTokens.length <= inFirstField) {
			Map<String, Object> values = new TreeMap<String, Object>();
			for (Map.Entry<MetafieldId, IFormWidget> widget : widgets.entrySet()) {
				values.put(widget.getKey().getFieldId(), widget.getValue().getValue());
			}
			_out.println("values " + values);
			return;
		}
		for (int i = inFirstField; i < inTokens.length; i++) {
			int eq = inTokens[i].indexOf('=');
			String field = inTokens[i].substring(0, eq);
			IFormWidget widget = widgets.get(MetafieldIdFactory.valueOf(field));
			if (widget == null) {
				_out.println("SEVERE the form has no field " + field);
				return;
			}
			widget.setValue(CargoHost.toValue(fieldType(inForm, entityClass, field), inTokens[i].substring(eq + 1)));
		}
		inCommand.submit();
		printPanes(view.getComponent());
		printTouched(view.getEntityName(), view.getPrimaryKeys().length == 0 ? null : view.getPrimaryKeys()[0]);
	}

	/** The type of a value typed into the field: the form's declared type, else the entity's property type (null if neither). */
	private static Class fieldType(Form inForm, Class inEntityClass, String inField) {
		for (FieldUsage usage : inForm == null ? new ArrayList<FieldUsage>() : inForm.getFieldUsages()) {
			if (usage.getMetafieldId().getFieldId().equals(inField) && usage.getAttribute("type") != null) {
				return (Class) usage.getAttribute("type");
			}
		}
		return CargoHost.propertyType(inEntityClass, inField);
	}

	/** The texts of the message panes in the component. */
	private void printPanes(ULCComponent inComponent) {
		if (inComponent instanceof ULCHtmlPane && ((ULCHtmlPane) inComponent).getText() != null) {
			_out.println("shown " + ((ULCHtmlPane) inComponent).getText());
		}
		for (ULCComponent child : inComponent instanceof ULCContainer ? ((ULCContainer) inComponent).getComponents() : new ArrayList<ULCComponent>()) {
			printPanes(child);
		}
	}

	private void printInspector(AbstractArgoInspectorViewController inInspector) {
		_out.println("inspector " + inInspector.getView().getVariformId() + ": " + inInspector.getViewTitle());
		for (int pane = 0; pane < 3; pane++) {
			Map<String, Object> fields = new TreeMap<String, Object>();
			for (Map.Entry<MetafieldId, Object> field : inInspector.getView().getPaneFields(pane).entrySet()) {
				if (field.getValue() != null) {
					fields.put(field.getKey().getFieldId(), field.getValue());
				}
			}
			_out.println("pane " + ViewHelper.getTranslation(inInspector.getView().getPaneTitle(pane)) + " " + fields);
		}
		for (AbstractChildTableViewInspectorPanel panel : inInspector.getSubPanels()) {
			ITableViewController table = panel.createTableViewController();
			table.refresh();
			_out.println("panel " + panel.getInspectorName() + ": " + table.getRows().size() + " rows");
			printRows("  ", table.getRows());
		}
		_out.println("actions " + menu(inInspector.getActionsDropDownButton().getDropDownMenu()));
	}

	private void printRows(String inIndent, List inRows) {
		for (Object row : inRows) {
			_out.println(inIndent + "row " + (row instanceof HibernatingEntity ? CargoHost.describe((HibernatingEntity) row) : row));
		}
	}

	private void printMessages() {
		for (String message : MessageDialog.takeShownMessages()) {
			_out.println("shown " + message);
		}
	}

	/** The menu's items, a sub-menu with its items in brackets. */
	private static List<String> menu(ULCMenu inMenu) {
		List<String> items = new ArrayList<String>();
		for (ULCMenuItem item : inMenu.getItems()) {
			items.add(item instanceof ULCMenu ? item.getText() + menu((ULCMenu) item) : item.getText());
		}
		return items;
	}

	private static ULCMenuItem findItem(ULCMenu inMenu, String inAction) {
		for (ULCMenuItem item : inMenu.getItems()) {
			ULCMenuItem found = item instanceof ULCMenu ? findItem((ULCMenu) item, inAction) : null;
			if (found != null || (!(item instanceof ULCMenu) && inAction.equals(item.getText()))) {
				return found != null ? found : item;
			}
		}
		return null;
	}
}
