// Stand-in for the host platform: opens a create form; its OK button runs createCommand's command.
package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;

public class ShowCreateFormCommand extends AbstractShowFormCommand {
	private final boolean _stayOpen;

	public ShowCreateFormCommand(String inFormId) { this(inFormId, false); }

	/** @param inStayOpen the form stays open after a create, for the next one */
	public ShowCreateFormCommand(String inFormId, boolean inStayOpen) {
		super(inFormId);
		_stayOpen = inStayOpen;
	}

	public boolean isStayOpen() { return _stayOpen; }

	protected void show(Form inForm, Serializable[] inPrimaryKeys) {
		IMetafieldFormView view = openView(inForm, FormAction.CREATE, inPrimaryKeys, fetchDefaultValues(inForm));
		ICreateFormDataCommand command = createCommand(new ULCRootPane(), view);
		if (command instanceof CreateFormDataCommand) {
			((CreateFormDataCommand) command).setFormController(createFormController(inForm, FormAction.CREATE, inPrimaryKeys));
		}
		setOpened(command);
	}

	protected ValueHolder fetchDefaultValues(Form inForm) { return new ValueObject(getEntityName(inForm)); }

	protected ICreateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
		return new CreateFormDataCommand(inMetafieldFormView, inFormWindow);
	}
}
