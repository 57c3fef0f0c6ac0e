// Stand-in for the host platform: a panel beside another.
package com.talbero.framework.ulc.server.application.view.panel;

public class LeftRightLayoutPanel extends AbstractLayoutPanel {
	public LeftRightLayoutPanel() { super(null); }

	public void setLeftPanel(AbstractLayoutPanel inPanel) { addPanel(inPanel); }
	public void setRightPanel(AbstractLayoutPanel inPanel) { addPanel(inPanel); }
}
