// Stand-in for the host platform: a child table that knows the form it sits in.
package com.talbero.framework.ulc.server.application.view.form;

public interface IParentMetafieldFormAware {
	void setParentForm(IMetafieldForm inForm);
	IMetafieldForm getParentForm();
}
