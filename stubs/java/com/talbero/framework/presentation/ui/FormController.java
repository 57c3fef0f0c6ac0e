// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.ui;

public class FormController {
	public FormController() {}
	public Object afterValuesAssigned() { return null; }
	public Object configure() { return null; }
	public Object configureButtonPane() { return null; }
	public Object createSubmitFormListener() { return null; }
	public Object fetchCurrentValues(Object inArg0) { return null; }
	public Object getAttribute(Object inArg0) { return null; }
	public Object getAttributes() { return null; }
	public com.talbero.framework.presentation.ui.CarinaButton getButton(Object inArg0) { return null; }
	public com.talbero.framework.presentation.ui.command.ISubmitFormCommand getCreateUpdateDataCommand() { return null; }
	public java.io.Serializable getEntityGkey() { return null; }
	public com.talbero.framework.portal.FieldChanges getFieldChanges() { return null; }
	public com.talbero.framework.portal.FieldChanges getFieldChanges(Object inArg0) { return null; }
	public Object getFormAction() { return null; }
	public Object getFormUiProcessor() { return null; }
	public com.talbero.framework.presentation.ui.ICarinaWidget getFormWidget(Object inArg0) { return null; }
	public com.talbero.framework.metafields.MetafieldIdList getMetafieldsToFetch() { return null; }
	public Object getParentWindow() { return null; }
	public Object getPrimaryKeys() { return null; }
	public Object getVariform() { return null; }
	public Object includeField(Object inArg0) { return null; }
	public Object initForm() { return null; }
	public boolean isBulkUpdate() { return false; }
	public boolean isReadOnly() { return false; }
	public Object processPrimaryKeyForSubmitRequest() { return null; }
	public Object setAttribute(Object inArg0, Object inArg1) { return null; }
	public Object setFieldsToIgnore(Object inArg0) { return null; }
	public Object setNonChartImageValueIfNull(Object inArg0, Object inArg1) { return null; }
	public Object setValues(Object inArg0) { return null; }
	public Object setWidgetValue(Object inArg0, Object inArg1) { return null; }
}
