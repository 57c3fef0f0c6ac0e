// Stand-in for the host platform: one field (e.g. a child table) without label.
package com.talbero.framework.ulc.server.application.view.panel;

import com.talbero.framework.metafields.MetafieldId;

import java.util.Map;

public class SingleFieldLayoutPanel extends AbstractLayoutPanel {
	public SingleFieldLayoutPanel(Map inWidgets) { super(inWidgets); }

	public void setFieldWithoutLabel(MetafieldId inFieldId) { addField(inFieldId); }
}
