// Stand-in for the host platform: builds a form view: widgets made per field of its variform (by the form's widget
// factories, else a lookup field; a field asked for later gets one too), configured, then laid out.
package com.talbero.framework.ulc.server.application.view.form;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.LookupFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.factory.AbstractFormWidgetFactory;
import com.talbero.framework.ulc.server.application.view.panel.MultipleFieldLayoutPanel;
import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.ULCComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DefaultMetafieldFormViewFactory implements IMetafieldFormViewFactory {
	private final Form _form;
	private final FormAction _formAction;

	public DefaultMetafieldFormViewFactory(Form inForm, FormAction inFormAction) {
		_form = inForm;
		_formAction = inFormAction;
	}

	public IMetafieldFormView createFormView() {
		IMetafieldFormView view = createView();
		if (_form != null && view.getForm() instanceof MetafieldForm) {
			for (FieldUsage field : _form.getFieldUsages()) {
				((MetafieldForm) view.getForm()).addFormWidget(field);
			}
		}
		configureView(view);
		if (view instanceof FormView) {
			((FormView) view)._component = createLayout().layout(view.getForm().getFormWidgets());
		}
		return view;
	}

	public Form getForm() { return _form; }
	public FormAction getFormAction() { return _formAction; }

	protected IMetafieldFormView createView() { return new FormView(); }

	protected void configureView(IMetafieldFormView inView) {}

	protected ILayoutStrategy createLayout() {
		return new NullSafeLayoutStrategy() {
			protected ULCComponent safeLayout(Map inOrderedFormWidgets) {
				MultipleFieldLayoutPanel panel = new MultipleFieldLayoutPanel(inOrderedFormWidgets);
				for (Object field : inOrderedFormWidgets.keySet()) {
					panel.addFieldAndLabel((MetafieldId) field);
				}
				return panel.getComponent();
			}
		};
	}

	protected static class FormView implements IMetafieldFormView {
		private final MetafieldForm _metafieldForm = new MetafieldForm();
		private final Map<UserAction, ULCButton> _buttons = new HashMap<UserAction, ULCButton>();
		private ULCComponent _component;
		private String _entityName;
		private Serializable[] _primaryKeys = new Serializable[0];

		protected FormView() { _buttons.put(FrameworkUserActions.EXECUTE, new ULCButton()); }

		public IMetafieldForm getForm() { return _metafieldForm; }
		public ULCButton getButton(UserAction inAction) { return _buttons.get(inAction); }
		public ULCComponent getComponent() { return _component; }
		public String getEntityName() { return _entityName; }
		public Serializable[] getPrimaryKeys() { return _primaryKeys; }
		public void setEntity(String inEntityName, Serializable[] inPrimaryKeys) {
			_entityName = inEntityName;
			_primaryKeys = inPrimaryKeys == null ? new Serializable[0] : inPrimaryKeys;
		}
	}

	protected static class MetafieldForm implements IMetafieldForm {
		private final Map<MetafieldId, IFormWidget> _widgets = new LinkedHashMap<MetafieldId, IFormWidget>();
		private final Map<MetafieldId, Object> _unchanged = new HashMap<MetafieldId, Object>();
		private final List<AbstractFormWidgetFactory> _factories = new ArrayList<AbstractFormWidgetFactory>();

		public IFormWidget getFormWidget(MetafieldId inFieldId) {
			if (inFieldId == null) {
				return null;
			}
			return _widgets.computeIfAbsent(inFieldId, id -> createFormWidget(new FieldUsage(id)));
		}

		/** The widget of a field of the form's variform. */
		void addFormWidget(FieldUsage inField) {
			_widgets.computeIfAbsent(inField.getMetafieldId(), id -> createFormWidget(inField));
		}

		private IFormWidget createFormWidget(FieldUsage inUsage) {
			for (int i = _factories.size() - 1; i >= 0; i--) {
				IFormWidget widget = _factories.get(i).createFormWidget(inUsage);
				if (widget != null) {
					return widget;
				}
			}
			return new LookupFormWidget(inUsage);
		}

		public void addFormWidgetFactory(AbstractFormWidgetFactory inFactory) { _factories.add(inFactory); }
		public Map<MetafieldId, IFormWidget> getFormWidgets() { return _widgets; }

		public FieldChanges getFieldChanges(boolean inAll) {
			FieldChanges changes = new FieldChanges();
			for (Map.Entry<MetafieldId, IFormWidget> entry : _widgets.entrySet()) {
				Object value = entry.getValue().getValue();
				if (inAll || !Objects.equals(value, _unchanged.get(entry.getKey()))) {
					changes.setFieldChange(entry.getKey(), value);
				}
			}
			return changes;
		}

		public void resetChanges() {
			_unchanged.clear();
			for (Map.Entry<MetafieldId, IFormWidget> entry : _widgets.entrySet()) {
				_unchanged.put(entry.getKey(), entry.getValue().getValue());
			}
		}
	}
}
