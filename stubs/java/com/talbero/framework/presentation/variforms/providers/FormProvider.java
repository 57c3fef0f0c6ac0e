// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.variforms.providers;

public class FormProvider {
	public FormProvider() {}
	public com.talbero.framework.presentation.variforms.Form findForm(Object inArg0, Object inArg1, Object inArg2) { return null; }
}
