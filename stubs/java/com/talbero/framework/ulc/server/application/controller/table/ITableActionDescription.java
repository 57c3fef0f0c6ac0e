// Stand-in for the host platform: how a table action shows (id, label, key stroke, placement).
package com.talbero.framework.ulc.server.application.controller.table;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.ulcjava.base.application.util.KeyStroke;

public interface ITableActionDescription {
	String getId();
	PropertyKey getLabel();
	KeyStroke getKeyStroke();
}
