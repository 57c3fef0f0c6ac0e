// Stand-in for the host platform: the widgets of a form, one per field.
package com.talbero.framework.ulc.server.application.view.form;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.factory.AbstractFormWidgetFactory;

import java.util.Map;

public interface IMetafieldForm {
	IFormWidget getFormWidget(MetafieldId inFieldId);
	void addFormWidgetFactory(AbstractFormWidgetFactory inFactory);
	Map<MetafieldId, IFormWidget> getFormWidgets();
	/** The fields the user changed, or (inAll) every field of the form, with their values. */
	FieldChanges getFieldChanges(boolean inAll);
	/** Takes the current values as the unchanged ones (after the form was filled). */
	void resetChanges();
}
