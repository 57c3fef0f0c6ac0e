// Stand-in for the host platform: opens a variform form for entities: builds its view, fills it, and makes the
// command its OK button runs.
package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractShowFormCommand implements IEntityCommand {
	private final String _formId;
	private String _entityName;

	protected AbstractShowFormCommand(String inFormId) { _formId = inFormId; }

	public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
		_entityName = inEntityName;
		show(findForm(_formId), inPrimaryKeys == null ? new Serializable[0] : inPrimaryKeys);
	}

	public String getFormId() { return _formId; }

	/** The command of the form opened last on this thread (headless, the window the user fills in). */
	public static IFormDataCommand getOpenedFormDataCommand() { return OPENED.get(); }

	protected void setOpened(IFormDataCommand inFormDataCommand) { OPENED.set(inFormDataCommand); }

	protected Form findForm(String inFormId) { return Form.find(inFormId); }

	protected abstract void show(Form inForm, Serializable[] inPrimaryKeys);

	protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
		return new DefaultMetafieldFormViewFactory(inForm, inFormAction);
	}

	/** Builds the view of the form for the entity and fills it with the values (then nothing counts as changed). */
	protected IMetafieldFormView openView(Form inForm, FormAction inAction, Serializable[] inPrimaryKeys, ValueHolder inValues) {
		IMetafieldFormView view = createFormViewFactory(inForm, inAction).createFormView();
		view.setEntity(getEntityName(inForm), inPrimaryKeys);
		populateForm(inValues, view);
		view.getForm().resetChanges();
		LOGGER.info("form " + _formId + " opened for " + view.getEntityName());
		return view;
	}

	/** The form controller the variform names, on the keys (null when it names none). */
	protected FormController createFormController(Form inForm, FormAction inAction, Serializable[] inPrimaryKeys) {
		if (inForm == null || inForm.getControllerClass() == null || !FormController.class.isAssignableFrom(inForm.getControllerClass())) {
			return null;
		}
		FormController controller = inForm.createController();
		controller.setAttribute("source", new ArrayList<Serializable>(Arrays.asList(inPrimaryKeys)));
		controller.setVariform(inForm, inAction);
		return controller;
	}

	protected void populateForm(ValueHolder inCurrentValues, IMetafieldFormView inFormView) {
		if (inCurrentValues instanceof ValueObject) {
			for (Map.Entry<MetafieldId, Object> field : ((ValueObject) inCurrentValues).getFields().entrySet()) {
				inFormView.getForm().getFormWidget(field.getKey()).setValue(field.getValue());
			}
		}
	}

	protected String getEntityName(Form inForm) {
		return _entityName != null || inForm == null ? _entityName : inForm.getEntityName();
	}

	private static final ThreadLocal<IFormDataCommand> OPENED = new ThreadLocal<IFormDataCommand>();
	private static final Logger LOGGER = Logger.getLogger(AbstractShowFormCommand.class);
}
