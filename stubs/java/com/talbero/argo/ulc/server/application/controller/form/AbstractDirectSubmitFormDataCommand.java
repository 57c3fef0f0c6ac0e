// Stand-in for the host platform: submits a form straight to a named request: the form's fields go in a
// CrudOperation (create, or update of the form's keys), augmentRequest adds parameters, the request runs through
// CrudDelegate and handleResponse shows the outcome in the form's message pane.
package com.talbero.argo.ulc.server.application.controller.form;

import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.ulc.server.application.controller.form.ICreateFormDataCommand;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.context.UlcRequestContext;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.MetafieldUserMessage;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageLevel;
import com.ulcjava.base.application.ULCHtmlPane;

import java.io.Serializable;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractDirectSubmitFormDataCommand implements ICreateFormDataCommand {
	private final String _requestName;
	private final IMetafieldFormView _view;
	private final boolean _closeOnSuccess;
	private boolean _sendAllFormData;
	private MetafieldId _focusedField;

	protected AbstractDirectSubmitFormDataCommand(String inRequestName, IMetafieldFormView inView, boolean inCloseOnSuccess) {
		_requestName = inRequestName;
		_view = inView;
		_closeOnSuccess = inCloseOnSuccess;
	}

	public IMetafieldFormView getView() { return _view; }

	public BizResponse submit() {
		UlcRequestContext context = UlcRequestContextFactory.currentUlcRequestContext();
		BizRequest request = new BizRequest(context.getUserContext());
		Serializable[] keys = _view.getPrimaryKeys();
		boolean update = keys.length > 0 && keys[0] != null;
		request.addCrudOperation(new CrudOperation(null, update ? 2 : 1, _view.getEntityName(),
				_view.getForm().getFieldChanges(_sendAllFormData), update ? keys : null));
		augmentRequest(request);
		BizResponse response = CrudDelegate.executeBizRequest(request, _requestName);
		handleResponse(response);
		return response;
	}

	protected void augmentRequest(BizRequest inBizRequest) {}

	protected void handleResponse(BizResponse inResponse) {
		if (inResponse.hasRequestFailed()) {
			setErrorMsg(extractErrorMessage(inResponse));
			focusOnField(extractFailedField(inResponse));
		} else {
			setSuccessMsg(ViewHelper.getTranslation(FrameworkUiPropertyKeys.LABEL__CREATE_SUCCESSFUL));
		}
	}

	/** The pane showing the outcome (null: none). */
	protected ULCHtmlPane getMsgPane() { return null; }

	protected void setSendAllFormData(boolean inSendAll) { _sendAllFormData = inSendAll; }

	protected void assignField(MetafieldId inField, Object inValue) { _view.getForm().getFormWidget(inField).setValue(inValue); }

	protected void focusOnField(MetafieldId inField) { _focusedField = inField; }

	public MetafieldId getFocusedField() { return _focusedField; }
	public boolean isCloseOnSuccess() { return _closeOnSuccess; }

	protected void setErrorMsg(String inMessage) { showMessage("error", inMessage); }

	protected void setSuccessMsg(String inMessage) { showMessage("success", inMessage); }

	/** The first error of the response, translated. */
	protected String extractErrorMessage(BizResponse inResponse) {
		UserMessage message = firstError(inResponse);
		return message == null ? null : UlcRequestContextFactory.currentUlcRequestContext().getMessageTranslator()
				.getMessage(message.getMessageKey(), message.getParms());
	}

	/** The field the first error is about (null if it is about none). */
	protected MetafieldId extractFailedField(BizResponse inResponse) {
		UserMessage message = firstError(inResponse);
		return message instanceof MetafieldUserMessage ? ((MetafieldUserMessage) message).getMetafieldId() : null;
	}

	private static UserMessage firstError(BizResponse inResponse) {
		List errors = inResponse.getMessages(MessageLevel.SEVERE);
		List messages = errors == null || errors.isEmpty() ? inResponse.getMessages() : errors;
		return messages == null || messages.isEmpty() ? null : (UserMessage) messages.get(0);
	}

	private void showMessage(String inKind, String inMessage) {
		LOGGER.info(_requestName + " " + inKind + ": " + inMessage);
		if (getMsgPane() != null) {
			getMsgPane().setText(inMessage);
		}
	}

	private static final Logger LOGGER = Logger.getLogger(AbstractDirectSubmitFormDataCommand.class);
}
