// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.variforms;

public class FormAction {
	public static final com.talbero.framework.presentation.variforms.FormAction CREATE = new FormAction("CREATE");
	public static final com.talbero.framework.presentation.variforms.FormAction UPDATE = new FormAction("UPDATE");
	public FormAction() {}
	public FormAction(String inKey) {  }
}
