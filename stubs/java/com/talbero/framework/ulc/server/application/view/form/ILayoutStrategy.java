// Stand-in for the host platform: lays a form's widgets out into one component.
package com.talbero.framework.ulc.server.application.view.form;

import com.ulcjava.base.application.ULCComponent;

import java.util.Map;

public interface ILayoutStrategy {
	ULCComponent layout(Map inOrderedFormWidgets);
}
