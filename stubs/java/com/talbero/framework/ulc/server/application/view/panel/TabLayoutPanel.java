// Stand-in for the host platform: panels as tabs.
package com.talbero.framework.ulc.server.application.view.panel;

public class TabLayoutPanel extends AbstractLayoutPanel {
	public TabLayoutPanel() { super(null); }

	public void addTab(TabPanel inTab) { addPanel(inTab); }
}
