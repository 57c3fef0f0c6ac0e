// Stand-in for the host platform: submits a create form: its changed fields go to submitChanges (by default a
// plain create of the form's entity); on success updateModels tells the UI.
package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.event.CarinaEntityUIEvent;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;

public class CreateFormDataCommand implements ICreateFormDataCommand {
	private final IMetafieldFormView _view;
	private final ULCRootPane _formWindow;

	public CreateFormDataCommand(IMetafieldFormView inView, ULCRootPane inFormWindow) {
		_view = inView;
		_formWindow = inFormWindow;
	}

	public IMetafieldFormView getView() { return _view; }
	public ULCRootPane getFormWindow() { return _formWindow; }

	public BizResponse submit() {
		String entityName = _view.getEntityName();
		FieldChanges changes = _view.getForm().getFieldChanges(false);
		BizResponse response = submitChanges(entityName, changes);
		if (response != null && !response.hasRequestFailed()) {
			Serializable created = response.getCreatedPrimaryKey();
			updateModels(response, entityName, created == null ? new Serializable[0] : new Serializable[]{created}, changes);
		}
		return response;
	}

	protected BizResponse submitChanges(String inEntityName, FieldChanges inFieldChanges) {
		return CrudDelegate.getBizDelegate().requestCreate(getUserContext(), inEntityName, inFieldChanges);
	}

	protected void updateModels(BizResponse inBizResponse, String inEntityName, Serializable[] inCreatedKeys, FieldChanges inChanges) {
		FrameworkPresentationUtils.getCarinaUIEventManager().publishEvent(
				new CarinaEntityUIEvent(this, FrameworkUserActions.CREATE, inEntityName, inCreatedKeys, inChanges));
	}

	protected UserContext getUserContext() {
		return UlcRequestContextFactory.currentUlcRequestContext().getUserContext();
	}
}
