// Stand-in for the host platform: a table action's description.
package com.talbero.framework.ulc.server.application.controller.table;

import com.talbero.framework.ulc.server.application.view.table.TableViewOption;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.ulcjava.base.application.util.KeyStroke;
import com.ulcjava.base.application.util.ULCIcon;

public class TableActionDescription implements ITableActionDescription {
	private final String _id;
	private final PropertyKey _label;
	private final KeyStroke _keyStroke;
	private final TableViewOption _option;

	public TableActionDescription(String inId, PropertyKey inLabel, PropertyKey inToolTip, ULCIcon inIcon, String inSecurityId,
								  KeyStroke inKeyStroke, TableViewOption inOption) {
		_id = inId;
		_label = inLabel;
		_keyStroke = inKeyStroke;
		_option = inOption;
	}

	public String getId() { return _id; }
	public PropertyKey getLabel() { return _label; }
	public KeyStroke getKeyStroke() { return _keyStroke; }
	public TableViewOption getOption() { return _option; }
}
