// Stand-in for the host platform: a widget editing a batch of line items (e.g. damages): the item's fields have
// their own widgets; "post new row" turns their values into a row (setValueInTableModel), selecting a row puts
// its values back (getValueForWidget). The widget's value is the list of rows.
package com.talbero.argo.ulc.server.application.view.component;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.ulc.server.application.view.form.ILayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.widget.AbstractFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.LookupFormWidget;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.ULCComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractBatchingLineItemFormWidget extends AbstractFormWidget {
	private final String _entityName;
	private final String _itemLabel;
	private final String _allItemsLabel;
	private final boolean _openInNewRowMode;
	private final Map<MetafieldId, IFormWidget> _widgets = new LinkedHashMap<MetafieldId, IFormWidget>();
	private final List<ValueObject> _rows = new ArrayList<ValueObject>();
	private final ULCButton _postNewRowButton = new ULCButton("post");
	private final ULCButton _deleteRowButton = new ULCButton("delete");
	private ULCComponent _component;

	protected AbstractBatchingLineItemFormWidget(FieldUsage inFieldUsage, String inEntityName, String inItemLabel, String inAllItemsLabel,
												 boolean inOpenInNewRowMode) {
		super(inFieldUsage);
		_entityName = inEntityName;
		_itemLabel = inItemLabel;
		_allItemsLabel = inAllItemsLabel;
		_openInNewRowMode = inOpenInNewRowMode;
	}

	protected abstract MetafieldIdList getFormFields();
	protected abstract MetafieldIdList getTableFields();
	protected abstract ILayoutStrategy createLayout();

	/** The widget's component, built (and configured) on first use. */
	public ULCComponent getComponent() {
		if (_component == null) {
			configureComponent();
		}
		return _component;
	}

	protected void configureComponent() {
		for (MetafieldId field : getFormFields()) {
			getFormWidget(field);
		}
		_component = createLayout().layout(_widgets);
		enableWidgets(isEnabled());
	}

	protected IFormWidget createWidgetForField(MetafieldId inMetafieldId) { return new LookupFormWidget(new FieldUsage(inMetafieldId)); }

	protected IFormWidget getFormWidget(MetafieldId inMetafieldId) { return _widgets.computeIfAbsent(inMetafieldId, this::createWidgetForField); }

	public void setValueInTableModel(MetafieldId inMetafieldId, Object inValue, ValueObject inValues) { inValues.setFieldValue(inMetafieldId, inValue); }

	protected Object getValueForWidget(MetafieldId inMetafieldId, ValueHolder inValues) { return inValues.getFieldValue(inMetafieldId); }

	/** Adds a row made of the item widgets' values, then clears them. */
	public void postNewRow() {
		getComponent();
		ValueObject row = new ValueObject(_entityName);
		for (MetafieldId field : getFormFields()) {
			setValueInTableModel(field, getFormWidget(field).getValue(), row);
			getFormWidget(field).setValue(null);
		}
		_rows.add(row);
	}

	/** Puts the row's values into the item widgets. */
	public void selectRow(int inRow) {
		getComponent();
		for (MetafieldId field : getFormFields()) {
			getFormWidget(field).setValue(getValueForWidget(field, _rows.get(inRow)));
		}
	}

	public void deleteRow(int inRow) { _rows.remove(inRow); }

	public Object getValue() { return new ArrayList<ValueObject>(_rows); }

	public void setValue(Object inValue) {
		_rows.clear();
		if (inValue instanceof Collection) {
			for (Object row : (Collection) inValue) {
				_rows.add((ValueObject) row);
			}
		}
	}

	protected void enableWidgets(boolean inEnableWidgets) {
		for (IFormWidget widget : _widgets.values()) {
			widget.setEnabled(inEnableWidgets);
		}
		_postNewRowButton.setEnabled(inEnableWidgets);
		_deleteRowButton.setEnabled(inEnableWidgets && !_openInNewRowMode);
	}

	protected void disablePostNewRowButton() { _postNewRowButton.setEnabled(false); }

	protected void disableDeleteRowButton() { _deleteRowButton.setEnabled(false); }

	public String getEntityName() { return _entityName; }
	public String getItemLabel() { return _itemLabel; }
	public String getAllItemsLabel() { return _allItemsLabel; }
}
