// Stand-in for the host platform: picks the mobile action for a button, variform or page.
package com.talbero.argo.web;

import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.List;
import java.util.Map;

public interface IMobleActionsWorkFlow {
	IMobileAction getAction(WebRequestContext inContext, String inPageId, List inVariformList,
			Map<String, FieldChanges> inProgramData, String inSrcButtonId);
}
