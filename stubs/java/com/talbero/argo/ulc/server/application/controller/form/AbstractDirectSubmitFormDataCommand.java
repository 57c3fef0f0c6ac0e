// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.ulc.server.application.controller.form;

public class AbstractDirectSubmitFormDataCommand {
	public AbstractDirectSubmitFormDataCommand() {}
	public AbstractDirectSubmitFormDataCommand(Object inArg0, Object inArg1, Object inArg2) {}
	public Object assignField(Object inArg0, Object inArg1) { return null; }
	public Object extractErrorMessage(Object inArg0) { return null; }
	public Object extractFailedField(Object inArg0) { return null; }
	public Object focusOnField(Object inArg0) { return null; }
	public com.talbero.framework.presentation.command.IEntityCommand getCommand(Object inArg0) { return null; }
	public com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView getView() { return null; }
	public Object setErrorMsg(Object inArg0) { return null; }
	public Object setSendAllFormData(Object inArg0) { return null; }
	public Object setSuccessMsg(Object inArg0) { return null; }
}
