// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.presentation.controller;

public class RecordEventFormController {
	public RecordEventFormController() {}
	public RecordEventFormController(Object inArg0, Object inArg1) {}
	public Object configure() { return null; }
	public Object createSubmitFormListener() { return null; }
	public Object getAttribute(Object inArg0) { return null; }
	public com.talbero.framework.presentation.ui.ICarinaWidget getFormWidget(Object inArg0) { return null; }
	public Object setValues(Object inArg0) { return null; }
}
