// Stand-in for the host platform: opens a variform: a new controller of the registered form, given this
// command's attributes and source keys, initialised (headless, "shown" means ready to be filled and submitted);
// an inspector variform opens its inspector on the source key.
package com.talbero.framework.presentation.command;

import com.talbero.argo.ulc.server.application.controller.form.AbstractArgoInspectorViewController;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import org.apache.log4j.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class VariformUiCommand extends AbstractBaseCommand {
	public VariformUiCommand(String inVariformId) {
		_variformId = inVariformId;
	}

	public String getTitle() {
		return getLabel() != null ? getLabel() : _variformId;
	}

	public void setDestination(DestinationEnum inDestination) {
		setAttribute("destination", inDestination);
	}

	public Object execute(Map<String, Object> inArguments) {
		Form form = Form.find(_variformId);
		if (form == null) {
			LOGGER.warn("no variform registered as " + _variformId);
			return null;
		}
		Class type = form.getControllerClass();
		if (type != null && AbstractArgoInspectorViewController.class.isAssignableFrom(type)) {
			return showInspector(type, inArguments.get("source"));
		}
		FormController controller = form.createController();
		for (Map.Entry<String, Object> argument : inArguments.entrySet()) {
			controller.setAttribute(argument.getKey(), argument.getValue());
		}
		controller.setAttribute("parent", this);
		controller.setVariform(form, inArguments.get("source") == null ? FormAction.CREATE : FormAction.UPDATE);
		setAttribute("controller", controller);
		if (!controller.initForm()) {
			return null;
		}
		SHOWN.add(controller);
		return controller;
	}

	/** An inspector variform: a new inspector of the class on the first source key, shown. */
	private Object showInspector(Class inType, Object inSource) {
		Object key = inSource instanceof Collection ? ((Collection) inSource).iterator().next() : inSource;
		try {
			AbstractArgoInspectorViewController inspector = (AbstractArgoInspectorViewController) inType.getConstructor(Serializable.class)
					.newInstance(key);
			inspector.showViewInNewDialog(null);
			setAttribute("controller", inspector);
			SHOWN.add(inspector);
			return inspector;
		} catch (ReflectiveOperationException e) {
			throw BizFailure.wrap(e);
		}
	}

	/** The windows (forms, inspectors) opened since the last call, in order; the desktop shows them. */
	public static List<Object> takeShownWindows() {
		List<Object> shown = new ArrayList<>(SHOWN);
		SHOWN.clear();
		return shown;
	}

	private static final List<Object> SHOWN = new ArrayList<>();

	private final String _variformId;
	private static final Logger LOGGER = Logger.getLogger(VariformUiCommand.class);
}
