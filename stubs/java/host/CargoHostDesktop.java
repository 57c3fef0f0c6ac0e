// Stand-in for the host platform: the host's desktop, headless. Opens the module's screens as its menu, inspectors and
// action menus would (src/main/resources/cargo-navigation.properties), fills and submits forms, and prints what the
// screen shows: table rows, inspector panes, child rows and actions, messages, whether a window closed.
package host;

import com.talbero.argo.ulc.server.application.controller.form.AbstractArgoInspectorViewController;
import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.api.TableVariform;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommandFactory;
import com.talbero.framework.ulc.server.application.controller.ControllerHelper;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.ITableViewController;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCMenu;
import com.ulcjava.base.application.ULCMenuItem;

import java.io.InputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The desktop doors: {@code !nav NODE}, {@code !inspect Entity KEY}, {@code !action Entity KEY ACTION field=value ...}
 * (an action of the inspector's menu, a linked field of its panes, or a command of the entity's table),
 * {@code !form VARIFORM KEY|- field=value ...}.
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
						return (inEntityName, inPrimaryKeys) -> (target.startsWith("bean:")
								? (AbstractBaseCommand) Roastery.getBean(target.substring(5)) : new VariformUiCommand(target))
								.execute(inEntityName, inPrimaryKeys);
					}
				});
			}
		}
	}

	private final PrintStream _out;

	CargoHostDesktop(PrintStream inOut) {
		_out = inOut;
	}

	Object door(String[] inTokens) throws Exception {
		MessageDialog.takeShownMessages();
		VariformUiCommand.takeShownWindows();
		Object result;
		switch (inTokens[0]) {
			case "!nav":
				result = nav(inTokens[1]);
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
			_out.println("SEVERE no navigation node " + inNode);
			return null;
		}
		table.createTableView();
		_out.println("table " + table.getTable().getVariformId() + " " + table.getTable().getEntityName() + ": " + table.getRows().size() + " rows");
		printRows("", table.getRows());
		return table.getRows();
	}

	/** The entity's inspector, refreshed. */
	private AbstractArgoInspectorViewController inspect(String inEntity, Serializable inKey) {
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
		if (item == null) {
			_out.println("action " + inTokens[3] + " is not offered");
			return null;
		}
		item.doClick();
		Object window = null;
		for (Object shown : VariformUiCommand.takeShownWindows()) {
			window = shown;
			if (shown instanceof FormController) {
				submit((FormController) shown, inTokens, 4);
			} else if (shown instanceof AbstractArgoInspectorViewController) {
				printInspector((AbstractArgoInspectorViewController) shown);
			}
		}
		if (window == null) {
			_out.println("no window opened");
		}
		return window;
	}

	/** Opens the form by id (on the key, or new with -), fills it and presses its execute button. */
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
			widget.setValue(CargoHost.toValue(CargoHost.propertyType(entityClass, field), inTokens[i].substring(eq + 1)));
			widget.fireEvent("ValueChanged");
		}
		inForm.getButton(FrameworkUserActions.EXECUTE).click();
		_out.println(inForm.getFormUiProcessor().isWindowHidden() ? "window closed" : "window stays open");
		Serializable key = inForm.getEntityGkey();
		Object entity = key == null ? null : HibernateApi.getInstance().findByName(inForm.getEntityName(), key);
		if (entity != null) {
			_out.println("touched " + CargoHost.describe((HibernatingEntity) entity));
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
