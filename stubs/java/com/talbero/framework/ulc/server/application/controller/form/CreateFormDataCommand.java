// Stand-in for the host platform: submits a create form (none while a required field is empty): its changed fields go to submitChanges (by default through
// the form controller its variform names, else a plain create of the form's entity); on success updateModels tells the UI,
// else the messages are shown.
package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.event.CarinaEntityUIEvent;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageLevel;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;
import java.util.Map;

public class CreateFormDataCommand implements ICreateFormDataCommand {
	private final IMetafieldFormView _view;
	private final ULCRootPane _formWindow;
	private FormController _formController;

	public CreateFormDataCommand(IMetafieldFormView inView, ULCRootPane inFormWindow) {
		_view = inView;
		_formWindow = inFormWindow;
	}

	public IMetafieldFormView getView() { return _view; }
	public ULCRootPane getFormWindow() { return _formWindow; }

	public BizResponse submit() {
		if (!checkRequiredFields(_view)) {
			return null;
		}
		String entityName = _view.getEntityName();
		FieldChanges changes = _view.getForm().getFieldChanges(false);
		BizResponse response = submitChanges(entityName, changes);
		if (response != null && !response.hasRequestFailed()) {
			Serializable created = response.getCreatedPrimaryKey();
			updateModels(response, entityName, created == null ? new Serializable[0] : new Serializable[]{created}, changes);
		} else {
			showFailure(response);
		}
		return response;
	}

	/** The controller the form's variform names (set by the command that opened the form); the form is submitted through it. */
	public void setFormController(FormController inFormController) { _formController = inFormController; }
	public FormController getFormController() { return _formController; }

	protected BizResponse submitChanges(String inEntityName, FieldChanges inFieldChanges) {
		return _formController != null ? submitThrough(_formController, inEntityName, null, inFieldChanges)
				: CrudDelegate.getBizDelegate().requestCreate(getUserContext(), inEntityName, inFieldChanges);
	}

	/** Submits the changes through the form controller's create/update command (its own request, else a plain create or update). */
	static BizResponse submitThrough(FormController inFormController, String inEntityName, Serializable inKey, FieldChanges inFieldChanges) {
		return ((SubmitFormCommand) inFormController.getCreateUpdateDataCommand()).submit(inEntityName, inKey, inFieldChanges);
	}

	/** False, after showing the form's required-field message, when a required field of the form has no value: nothing is sent. */
	static boolean checkRequiredFields(IMetafieldFormView inView) {
		for (Map.Entry<MetafieldId, IFormWidget> widget : inView.getForm().getFormWidgets().entrySet()) {
			if (widget.getValue().isRequired() && widget.getValue().getValue() == null) {
				MessageDialog.showMessageDialog(BizViolation.create(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD, null,
						widget.getKey().getFieldId()), null, FrameworkPropertyKeys.VALIDATION__ERROR);
				return false;
			}
		}
		return true;
	}

	/** A refused submit shows the response's messages, as the host's form does. */
	static void showFailure(BizResponse inResponse) {
		FrameworkPresentationUtils.displayMessagesIfNeeded(inResponse, MessageLevel.SEVERE, FrameworkUiPropertyKeys.FAILURE__UPDATE_VERBOSE,
				FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);
	}

	protected void updateModels(BizResponse inBizResponse, String inEntityName, Serializable[] inCreatedKeys, FieldChanges inChanges) {
		FrameworkPresentationUtils.getCarinaUIEventManager().publishEvent(
				new CarinaEntityUIEvent(this, FrameworkUserActions.CREATE, inEntityName, inCreatedKeys, inChanges));
	}

	protected UserContext getUserContext() {
		return UlcRequestContextFactory.currentUlcRequestContext().getUserContext();
	}
}
