// Stand-in for the host platform: a shown form: its widgets, buttons and the entity it edits.
package com.talbero.framework.ulc.server.application.view.form;

import com.talbero.framework.presentation.util.UserAction;
import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.ULCComponent;

import java.io.Serializable;

public interface IMetafieldFormView {
	IMetafieldForm getForm();
	ULCButton getButton(UserAction inAction);
	ULCComponent getComponent();
	String getEntityName();
	Serializable[] getPrimaryKeys();
	void setEntity(String inEntityName, Serializable[] inPrimaryKeys);
}
