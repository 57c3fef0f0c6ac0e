/*
 * Picks the mobile action for a request from an injected map keyed by form id: each variform id in
 * the given list is tried in order and the first mapped action wins, then the page id is tried.
 * Until setWorkFlow supplies a map, or when nothing matches, getAction returns null.
 */
package com.talbero.cargo.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.argo.web.IMobleActionsWorkFlow;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.List;
import java.util.Map;

public class CargoVesselWorkFlow implements IMobleActionsWorkFlow {

	public static final String BEAN_ID = "cargoVesselWorkFlow";
	
	
	
	private Map<String, IMobileAction> _workFlow;

	@Override
	public IMobileAction getAction(WebRequestContext inContext,
			String inPageId, List inVariformList,
			Map<String, FieldChanges> inProgramData, String inSrcButtonId) {
		
		
		if (_workFlow == null) {
			return null;
		}
		for(Object variform : inVariformList){
			String variformId = (String) variform;
			IMobileAction action = _workFlow.get(variformId);
			if(action != null){
				return action;
			}
		}
		IMobileAction action =  _workFlow.get(inPageId);
		if(action!=null){
			return action;
		}
		return action;
	}
	
	public void setWorkFlow(Map<String, IMobileAction> inWorkFlow){
		_workFlow = inWorkFlow;
	}

}
