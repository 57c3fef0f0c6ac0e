// Stand-in for the host platform: opens an update form filled with the entity's current values; its OK button
// runs createCommand's command.
package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.util.ValueHolder;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;

public class ShowUpdateFormCommand extends AbstractShowFormCommand {
	public ShowUpdateFormCommand(String inFormId) { super(inFormId); }

	protected void show(Form inForm, Serializable[] inPrimaryKeys) {
		Serializable key = processPrimaryKey(inPrimaryKeys.length > 0 ? inPrimaryKeys[0] : null);
		MetafieldIdList fields = inForm == null ? null : inForm.getMetafieldIdList(FormAction.UPDATE);
		String entityName = getEntityName(inForm);
		ValueHolder values = key == null || fields == null ? null : ViewHelper.getEntityFieldValues(entityName, key, fields, false);
		IMetafieldFormView view = openView(inForm, FormAction.UPDATE, new Serializable[]{key}, values);
		IUpdateFormDataCommand command = createCommand(new ULCRootPane(), view);
		if (command instanceof UpdateFormDataCommand) {
			((UpdateFormDataCommand) command).setFormController(createFormController(inForm, FormAction.UPDATE, new Serializable[]{key}));
		}
		setOpened(command);
	}

	protected Serializable processPrimaryKey(Serializable inPrimaryKey) { return inPrimaryKey; }

	protected IUpdateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
		return new UpdateFormDataCommand(inMetafieldFormView, inFormWindow);
	}
}
