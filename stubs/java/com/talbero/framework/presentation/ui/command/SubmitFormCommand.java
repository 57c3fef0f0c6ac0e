// Stand-in for the host platform: a form's submit: gathers the form's field changes, sends them (submit) as a
// BizRequest through CrudDelegate, then reports: handleApplicationError on failure, else doAfterSubmit and the
// form's submit listener. submit() runs the controller's "submitApiName" request when it has one (with its
// "submitApiParameters": each parameter the value of its path on the form's entity, an entity as its key), else plain CRUD.
package com.talbero.framework.presentation.ui.command;

import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.persistence.EntityProperties;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.FormUiProcessor;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.ICarinaEventListener;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.framework.util.message.MessageLevel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SubmitFormCommand implements ISubmitFormCommand {
	/** A command configured for a form (FormController attribute "submitFormCommand"); the form sets itself. */
	public SubmitFormCommand() {
		this(null, null);
	}

	public SubmitFormCommand(FormController inFormController) {
		this(inFormController, null);
	}

	public SubmitFormCommand(FormController inFormController, ICarinaEventListener inSubmitListener) {
		_formController = inFormController;
		_submitListener = inSubmitListener;
	}

	public BizResponse execute(Map<String, Object> inAttributes) {
		FieldChanges changes;
		try {
			changes = getFieldChanges();
		} catch (BizViolation violation) {
			handleValidationError(new BizViolation[]{violation});
			return null;
		}
		String entityName = _formController.getEntityName();
		Serializable entityGkey = _formController.processPrimaryKeyForSubmitRequest();
		BizResponse response = submit(entityName, entityGkey, changes);
		if (response == null || response.hasRequestFailed()) {
			if (response != null) {
				handleApplicationError(response);
			}
		} else {
			doAfterSubmit(response, entityName, entityGkey, changes);
			if (_submitListener != null) {
				_submitListener.actionPerformed(new CarinaUIEvent(this));
			}
		}
		return response;
	}

	public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
		UserContext uc = FrameworkPresentationUtils.getUserContext();
		String apiName = (String) getAttribute("submitApiName");
		Serializable[] keys = inEntityGkey instanceof Serializable[] ? (Serializable[]) inEntityGkey
				: inEntityGkey == null ? null : new Serializable[]{inEntityGkey};
		if (apiName != null) {
			BizRequest request = new BizRequest(uc);
			request.addCrudOperation(new CrudOperation(null, keys == null ? 1 : 2, inEntityName, inOutFieldChanges, keys));
			Map<String, String> parameters = (Map<String, String>) getAttribute("submitApiParameters");
			if (parameters != null && keys != null) {
				Object entity = HibernateApi.getInstance().findByName(inEntityName, keys[0]);
				for (Map.Entry<String, String> parameter : parameters.entrySet()) {
					Object value = entity == null ? null : EntityProperties.read(entity, parameter.getValue());
					request.setParameter(parameter.getKey(), value instanceof HibernatingEntity ? ((HibernatingEntity) value).getPrimaryKey() : (Serializable) value);
				}
			}
			return CrudDelegate.executeBizRequest(request, apiName);
		}
		if (keys == null) {
			return CrudDelegate.getBizDelegate().requestCreate(uc, inEntityName, inOutFieldChanges);
		}
		BizResponse response = null;
		for (Serializable key : keys) {
			response = CrudDelegate.requestUpdate(uc, inEntityName, key, inOutFieldChanges);
			if (response.hasRequestFailed()) {
				break;
			}
		}
		return response;
	}

	public void doAfterSubmit(BizResponse inOutBizResponse, String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
		getFormUiProcessor().setStatusBarMessage(getFormAction() == FormAction.CREATE
				? FrameworkUiPropertyKeys.LABEL__CREATE_SUCCESSFUL : UPDATE_SUCCESSFUL);
	}

	protected void handleApplicationError(BizResponse inResponse) {
		FrameworkPresentationUtils.displayMessagesIfNeeded(inResponse, MessageLevel.SEVERE, FrameworkUiPropertyKeys.FAILURE__UPDATE_VERBOSE,
				FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);
	}

	protected void handleValidationError(BizViolation[] inViolations) {
		MessageDialog.showMessageDialog(inViolations[0], null, FrameworkPropertyKeys.VALIDATION__ERROR);
	}

	protected FieldChanges getFieldChanges() throws BizViolation {
		return _formController.getFieldChanges(true);
	}

	public Object getAttribute(String inName) { return _formController.getAttribute(inName); }
	public FormController getFormController() { return _formController; }
	public FormAction getFormAction() { return _formController.getFormAction(); }
	public FormUiProcessor getFormUiProcessor() { return _formController.getFormUiProcessor(); }
	public List<ICarinaWidget> getFormWidgetsList() { return _formController.getFormWidgetsList(); }

	public void setFormController(FormController inFormController, ICarinaEventListener inSubmitListener) {
		_formController = inFormController;
		_submitListener = inSubmitListener;
	}

	private static final PropertyKey UPDATE_SUCCESSFUL = PropertyKeyFactory.keyWithFormat("LABEL__UPDATE_SUCCESSFUL", "Updated successfully");
	private FormController _formController;
	private ICarinaEventListener _submitListener;
}
