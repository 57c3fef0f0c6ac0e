// Stand-in for the host platform: fields one under the other, each with its label.
package com.talbero.framework.ulc.server.application.view.panel;

import com.talbero.framework.metafields.MetafieldId;

import java.util.Map;

public class MultipleFieldLayoutPanel extends AbstractLayoutPanel {
	public MultipleFieldLayoutPanel(Map inWidgets) { super(inWidgets); }

	public void addFieldAndLabel(MetafieldId inFieldId) { addField(inFieldId); }
}
