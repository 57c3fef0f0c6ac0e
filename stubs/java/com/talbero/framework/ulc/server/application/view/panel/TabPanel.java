// Stand-in for the host platform: one titled tab and its content.
package com.talbero.framework.ulc.server.application.view.panel;

import com.talbero.framework.util.internationalization.PropertyKey;

public class TabPanel extends AbstractLayoutPanel {
	public TabPanel(PropertyKey inTitle, AbstractLayoutPanel inContent) {
		super(null);
		setTitle(inTitle);
		addPanel(inContent);
	}
}
