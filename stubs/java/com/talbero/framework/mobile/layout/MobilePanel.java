// Stand-in for the host platform: a laid-out mobile form (its fields in order, in columns).
package com.talbero.framework.mobile.layout;

import com.talbero.framework.mobile.components.varifield.UIVariField;

import java.util.ArrayList;
import java.util.List;

public class MobilePanel {
	public MobilePanel(int inColumns) {
		_columns = inColumns;
	}

	public int getColumns() {
		return _columns;
	}

	public List<UIVariField> getChildren() {
		return _children;
	}

	private final int _columns;
	private final List<UIVariField> _children = new ArrayList<>();
}
