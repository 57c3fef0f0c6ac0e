// Stand-in for the host platform: the mobile grid showing one variform's fields.
package com.talbero.framework.mobile.components.fieldgrid;

public class UIFieldGrid {
	public UIFieldGrid(String inVariformId) {
		_variformId = inVariformId;
	}

	public String getVariformId() {
		return _variformId;
	}

	private final String _variformId;
}
