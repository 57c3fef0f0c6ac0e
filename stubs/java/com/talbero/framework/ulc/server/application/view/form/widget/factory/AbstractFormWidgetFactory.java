// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.view.form.widget.factory;

public class AbstractFormWidgetFactory {
	public AbstractFormWidgetFactory() {}
}
