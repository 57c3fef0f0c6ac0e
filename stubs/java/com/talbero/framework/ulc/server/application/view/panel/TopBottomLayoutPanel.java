// Stand-in for the host platform: a panel above another.
package com.talbero.framework.ulc.server.application.view.panel;

public class TopBottomLayoutPanel extends AbstractLayoutPanel {
	public TopBottomLayoutPanel() { super(null); }

	public void setTopPanel(AbstractLayoutPanel inPanel) { addPanel(inPanel); }
	public void setBottomPanel(AbstractLayoutPanel inPanel) { addPanel(inPanel); }
}
