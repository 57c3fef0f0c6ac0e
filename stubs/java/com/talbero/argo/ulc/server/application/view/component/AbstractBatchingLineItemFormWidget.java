// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.ulc.server.application.view.component;

public class AbstractBatchingLineItemFormWidget {
	public AbstractBatchingLineItemFormWidget() {}
	public AbstractBatchingLineItemFormWidget(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) {}
	public Object configureComponent() { return null; }
	public com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget createWidgetForField(Object inArg0) { return null; }
	public Object disableDeleteRowButton() { return null; }
	public Object disablePostNewRowButton() { return null; }
	public Object enableWidgets(Object inArg0) { return null; }
	public Object getFieldUsage() { return null; }
	public com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget getFormWidget(Object inArg0) { return null; }
}
