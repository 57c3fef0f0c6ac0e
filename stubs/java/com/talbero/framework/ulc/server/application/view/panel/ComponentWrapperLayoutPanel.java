// Stand-in for the host platform: a ready-made component as a panel.
package com.talbero.framework.ulc.server.application.view.panel;

import com.ulcjava.base.application.ULCComponent;

public class ComponentWrapperLayoutPanel extends AbstractLayoutPanel {
	private final ULCComponent _component;

	public ComponentWrapperLayoutPanel(ULCComponent inComponent) {
		super(null);
		_component = inComponent;
	}

	public ULCComponent getComponent() { return _component; }
}
