// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.ui.command;

public class SubmitFormCommand {
	public SubmitFormCommand() {}
	public SubmitFormCommand(Object inArg0) {}
	public SubmitFormCommand(Object inArg0, Object inArg1) {}
	public Object doAfterSubmit(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object getAttribute(Object inArg0) { return null; }
	public com.talbero.framework.portal.FieldChanges getFieldChanges() { return null; }
	public Object getFormAction() { return null; }
	public Object getFormController() { return null; }
	public Object getFormUiProcessor() { return null; }
	public Object getFormWidgetsList() { return null; }
	public Object handleApplicationError(Object inArg0) { return null; }
	public Object submit(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object toArray(Object inArg0) { return null; }
}
