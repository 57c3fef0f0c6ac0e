// Stand-in for the host platform: a layout panel: the fields it lays out (with their widgets) and its sub-panels, as one component.
package com.talbero.framework.ulc.server.application.view.panel;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCLabel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class AbstractLayoutPanel {
	private final Map _widgets;
	private final List<MetafieldId> _fields = new ArrayList<MetafieldId>();
	private final List<AbstractLayoutPanel> _panels = new ArrayList<AbstractLayoutPanel>();
	private PropertyKey _title;

	protected AbstractLayoutPanel(Map inWidgets) { _widgets = inWidgets == null ? Collections.emptyMap() : inWidgets; }

	public void setTitle(PropertyKey inTitle) { _title = inTitle; }
	public PropertyKey getTitle() { return _title; }
	public List<MetafieldId> getFieldIds() { return _fields; }
	/** The widget laid out for the field (null if the form has none). */
	public Object getWidget(MetafieldId inFieldId) { return _widgets.get(inFieldId); }

	protected void addField(MetafieldId inFieldId) {
		if (inFieldId != null) {
			_fields.add(inFieldId);
		}
	}

	protected void addPanel(AbstractLayoutPanel inPanel) {
		if (inPanel != null) {
			_panels.add(inPanel);
		}
	}

	public ULCComponent getComponent() {
		ULCBoxPane pane = new ULCBoxPane(2, 0);
		pane.setName(_title == null ? null : String.valueOf(_title.getKey()));
		for (MetafieldId field : _fields) {
			pane.add(ULCBoxPane.BOX_LEFT_TOP, new ULCLabel(String.valueOf(field.getFieldId())));
		}
		for (AbstractLayoutPanel panel : _panels) {
			pane.add(2, ULCBoxPane.BOX_EXPAND_TOP, panel.getComponent());
		}
		return pane;
	}
}
