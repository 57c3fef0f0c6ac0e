// Stand-in for the host platform: what the OK button of an opened form runs.
package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;

public interface IFormDataCommand {
	IMetafieldFormView getView();
	/** Submits the form's data; the response holds the messages and created keys. */
	BizResponse submit();
}
