// Stand-in for the host platform: visits a widget by its kind.
package com.talbero.framework.ulc.server.application.view.form.widget;

public abstract class AbstractFormWidgetVisitor {
	public void visit(AbstractFormWidget inFormWidget) {}
	public void visit(AbstractLovFormWidget inFormWidget) {}
}
