// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.presentation.controller;

public class AddFlagFormController {
	public AddFlagFormController() {}
	public java.io.Serializable getBaseEntityGkey() { return null; }
	public Object getBaseEntityParentsGkey() { return null; }
	public Object getParentWindow() { return null; }
	public Object initForm() { return null; }
	public Object setAttribute(Object inArg0, Object inArg1) { return null; }
}
