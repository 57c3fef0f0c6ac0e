// Stand-in for the host platform: an inspector's panes: each a title and rows (components, fields with their
// values, fillers). Compile-level widgets holding what is set.
package com.talbero.argo.ulc.server.application.view.form;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.ulc.server.extension.ULCLinkLabel;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCFiller;
import com.ulcjava.base.application.ULCLabel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ArgoInspectorView {
	private final String _variformId;
	private final Map<Integer, Pane> _panes = new TreeMap<Integer, Pane>();

	public ArgoInspectorView(String inVariformId) { _variformId = inVariformId; }

	public String getVariformId() { return _variformId; }

	public void clearPanes() { _panes.clear(); }

	public void setPaneTitle(int inPane, PropertyKey inTitle) { pane(inPane)._title = inTitle; }

	public void addComponent(int inPane, int inSpan, int inAlignment, ULCComponent inComponent) { pane(inPane)._rows.add(inComponent); }

	public void addFillerRow(int inPane) { pane(inPane)._rows.add(new ULCFiller(0, 0)); }

	/** Adds the field's row; inValues is a ValueHolder holding it, or the value itself. */
	public void addFieldToPane(int inPane, MetafieldId inField, Object inValues, boolean inReadOnly) {
		addFieldToPane(inPane, inField, inValues, inReadOnly, true);
	}

	public void addFieldToPane(int inPane, MetafieldId inField, Object inValues, boolean inReadOnly, boolean inShowWhenEmpty) {
		Object value = inValues instanceof ValueHolder ? ((ValueHolder) inValues).getFieldValue(inField) : inValues;
		if (value != null || inShowWhenEmpty) {
			pane(inPane)._fields.put(inField, value);
			pane(inPane)._rows.add(new ULCLabel(inField.getFieldId() + ": " + (value == null ? "" : value)));
		}
	}

	public ULCLinkLabel addLinkedFieldToPane(int inPane, MetafieldId inField, ValueHolder inValues, boolean inReadOnly) {
		Object value = inValues == null ? null : inValues.getFieldValue(inField);
		ULCLinkLabel link = new ULCLinkLabel(value == null ? "" : String.valueOf(value));
		pane(inPane)._fields.put(inField, value);
		pane(inPane)._rows.add(link);
		pane(inPane)._links.put(inField, link);
		return link;
	}

	public PropertyKey getPaneTitle(int inPane) { return pane(inPane)._title; }
	public List<ULCComponent> getPaneRows(int inPane) { return pane(inPane)._rows; }
	public Map<MetafieldId, Object> getPaneFields(int inPane) { return pane(inPane)._fields; }

	/** The link shown for the field in any pane, or null. */
	public ULCLinkLabel getLink(MetafieldId inField) {
		for (Pane pane : _panes.values()) {
			if (pane._links.containsKey(inField)) {
				return pane._links.get(inField);
			}
		}
		return null;
	}

	private Pane pane(int inPane) { return _panes.computeIfAbsent(inPane, k -> new Pane()); }

	private static class Pane {
		private PropertyKey _title;
		private final List<ULCComponent> _rows = new ArrayList<ULCComponent>();
		private final Map<MetafieldId, Object> _fields = new LinkedHashMap<MetafieldId, Object>();
		private final Map<MetafieldId, ULCLinkLabel> _links = new LinkedHashMap<MetafieldId, ULCLinkLabel>();
	}
}
