// Stand-in for the host platform: opens a variform: a new controller of the registered form, given this
// command's attributes and source keys, initialised (headless, "shown" means ready to be filled and submitted).
package com.talbero.framework.presentation.command;

import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import org.apache.log4j.Logger;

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
		FormController controller = form.createController();
		for (Map.Entry<String, Object> argument : inArguments.entrySet()) {
			controller.setAttribute(argument.getKey(), argument.getValue());
		}
		controller.setAttribute("parent", this);
		controller.setVariform(form, inArguments.get("source") == null ? FormAction.CREATE : FormAction.UPDATE);
		setAttribute("controller", controller);
		return controller.initForm() ? controller : null;
	}

	private final String _variformId;
	private static final Logger LOGGER = Logger.getLogger(VariformUiCommand.class);
}
