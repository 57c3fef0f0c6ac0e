// Stand-in for the host platform: argo's mobile program: hands each button's action and the commit to the action
// its workflow (bean property workFlow) maps the button, variform or page to.
package com.talbero.argo.web.mobile;

import com.talbero.argo.web.IMobileAction;
import com.talbero.argo.web.IMobleActionsWorkFlow;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.AbstractMobileProgram;
import com.talbero.framework.web.context.WebRequestContext;
import org.apache.log4j.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArgoMobileProgram extends AbstractMobileProgram {
	public void setWorkFlow(IMobleActionsWorkFlow inWorkFlow) {
		_workFlow = inWorkFlow;
	}

	public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList,
			Map<String, FieldChanges> inProgramData, String inSrcButtonId) {
		IMobileAction action = _workFlow == null ? null : _workFlow.getAction(inContext, inPageId, inVariformList, inProgramData, inSrcButtonId);
		if (action == null) {
			LOGGER.info("no action for page " + inPageId + ", button " + inSrcButtonId);
			return new BizResponse();
		}
		return action.executeAction(inContext, inPageId, inVariformList, inProgramData, inSrcButtonId);
	}

	public MessageCollector commitAction(WebRequestContext inContext, String inPageId, String inButtonId, Map<String, FieldChanges> inProgramData) {
		return executeAction(inContext, inPageId, new ArrayList<>(inProgramData.keySet()), inProgramData, inButtonId);
	}

	private IMobleActionsWorkFlow _workFlow;
	private static final Logger LOGGER = Logger.getLogger(ArgoMobileProgram.class);
}
