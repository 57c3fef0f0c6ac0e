// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.ui;

public class BatchValueHolderFormController {
	public BatchValueHolderFormController() {}
	public Object getValueHolderCollectorUiProcessor() { return null; }
}
