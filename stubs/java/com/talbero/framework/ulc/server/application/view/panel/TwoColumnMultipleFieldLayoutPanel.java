// Stand-in for the host platform: fields in a left and a right column.
package com.talbero.framework.ulc.server.application.view.panel;

import com.talbero.framework.metafields.MetafieldId;

import java.util.Map;

public class TwoColumnMultipleFieldLayoutPanel extends AbstractLayoutPanel {
	public TwoColumnMultipleFieldLayoutPanel(Map inWidgets) { super(inWidgets); }

	public void addLeftFieldAndLabel(MetafieldId inFieldId) { addField(inFieldId); }
	public void addRightFieldAndLabel(MetafieldId inFieldId) { addField(inFieldId); }
	public void addSpanBothColumnsFieldAndLabel(MetafieldId inFieldId) { addField(inFieldId); }
}
