// Stand-in for the host platform: finds form variforms by id.
package com.talbero.framework.presentation.variforms.providers;

import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.variforms.Form;

public class FormProvider {
	public Form findForm(RequestContext inContext, String inVariformId, FormProvider inProvider) {
		return Form.find(inVariformId);
	}
}
