// Stand-in for the host platform: one step of a mobile program (a button's or a page's action).
package com.talbero.argo.web;

import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.List;
import java.util.Map;

public interface IMobileAction {
	MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList,
			Map<String, FieldChanges> inProgramData, String inSrcButtonId);
}
