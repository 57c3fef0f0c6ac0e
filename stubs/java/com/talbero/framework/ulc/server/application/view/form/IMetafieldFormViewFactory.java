// Stand-in for the host platform: builds the view of a form.
package com.talbero.framework.ulc.server.application.view.form;

public interface IMetafieldFormViewFactory {
	IMetafieldFormView createFormView();
}
