// Stand-in for the host platform: submits an update form (none while a required field is empty): the changed fields of its entity go to submitChanges
// (by default through the form controller its variform names, else a plain update); on success the UI is told, else the
// messages are shown.
package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.event.CarinaEntityUIEvent;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;

public class UpdateFormDataCommand implements IUpdateFormDataCommand {
	private final IMetafieldFormView _view;
	private final ULCRootPane _formWindow;
	private FormController _formController;

	public UpdateFormDataCommand(IMetafieldFormView inView, ULCRootPane inFormWindow) {
		_view = inView;
		_formWindow = inFormWindow;
	}

	public IMetafieldFormView getView() { return _view; }
	public ULCRootPane getFormWindow() { return _formWindow; }

	public BizResponse submit() {
		if (!CreateFormDataCommand.checkRequiredFields(_view)) {
			return null;
		}
		String entityName = _view.getEntityName();
		Serializable[] keys = _view.getPrimaryKeys();
		Serializable key = keys.length > 0 ? keys[0] : null;
		FieldChanges changes = _view.getForm().getFieldChanges(false);
		BizResponse response = submitChanges(entityName, key, changes);
		if (response != null && !response.hasRequestFailed()) {
			FrameworkPresentationUtils.getCarinaUIEventManager().publishEvent(
					new CarinaEntityUIEvent(this, FrameworkUserActions.UPDATE, entityName, keys, changes));
			_view.getForm().resetChanges();
		} else {
			CreateFormDataCommand.showFailure(response);
		}
		return response;
	}

	/** The controller the form's variform names (set by the command that opened the form); the form is submitted through it. */
	public void setFormController(FormController inFormController) { _formController = inFormController; }

	protected BizResponse submitChanges(String inEntityName, Serializable inPrimaryKey, FieldChanges inFieldChanges) {
		return _formController != null ? CreateFormDataCommand.submitThrough(_formController, inEntityName, inPrimaryKey, inFieldChanges)
				: CrudDelegate.requestUpdate(getUserContext(), inEntityName, inPrimaryKey, inFieldChanges);
	}

	protected UserContext getUserContext() {
		return UlcRequestContextFactory.currentUlcRequestContext().getUserContext();
	}
}
