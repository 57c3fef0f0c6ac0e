// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.presentation.controller;

public class ServiceOrderFieldsViewOnlyFormController {
	public ServiceOrderFieldsViewOnlyFormController() {}
	public Object afterValuesAssigned() { return null; }
	public Object configure() { return null; }
	public Object configureField(Object inArg0) { return null; }
	public Object getEntityGkey() { return null; }
	public com.talbero.framework.presentation.ui.ICarinaWidget getFormWidget(Object inArg0) { return null; }
	public Object getPrimaryKeys() { return null; }
	public Object getVariform() { return null; }
	public Object includeField(Object inArg0) { return null; }
	public Object initForm() { return null; }
	public boolean isBulkUpdate() { return false; }
	public Object makeServiceOrderBillingPartyFieldRequired(Object inArg0, Object inArg1) { return null; }
	public Object makeServiceOrderNbrFieldRequired(Object inArg0, Object inArg1) { return null; }
	public Object makeServiceOrderNbrReadOnly(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object processPrimaryKeyForSubmitRequest() { return null; }
}
