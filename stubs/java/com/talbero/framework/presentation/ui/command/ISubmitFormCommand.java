// Stand-in for the host platform: submits a form.
package com.talbero.framework.presentation.ui.command;

import java.util.Map;

public interface ISubmitFormCommand {
	Object execute(Map<String, Object> inAttributes);
}
