// Stand-in for the host platform: argo's generic mobile page action: sends a page's fields (variformId) as one
// crud operation to a request; a finder's answer (its result, or its first row) fills the next page (resultVariformId);
// a submit without a next page ends the program's data. The answer's messages go back to the page.
package com.talbero.argo.web.mobile;

import com.talbero.argo.web.IMobileAction;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.List;
import java.util.Map;

public class ArgoMobileRequestAction implements IMobileAction {
	public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList,
			Map<String, FieldChanges> inProgramData, String inSrcButtonId) {
		FieldChanges page = N4MobileUtil.getFieldChangesFromVarifom(inProgramData, _variformId, true);
		BizRequest request = new BizRequest(inContext.getUserContext());
		CrudOperation crud = new CrudOperation();
		crud.setFieldChanges(new FieldChanges(page));
		request.addCrudOperation(crud);
		BizResponse response = CrudDelegate.executeBizRequest(request, _requestName);
		if (response.hasError()) {
			return response;
		}
		ValueObject row = response.getValueObject(null);
		if (row == null && response.getQueryResult() != null && !response.getQueryResult().getRetrievedResults().isEmpty()) {
			row = (ValueObject) response.getQueryResult().getRetrievedResults().get(0);
		}
		if (_resultVariformId == null) {
			inProgramData.clear();
		} else if (row != null) {
			FieldChanges next = N4MobileUtil.getFieldChangesFromVarifom(inProgramData, _resultVariformId, true);
			for (Map.Entry<MetafieldId, Object> field : row.getFields().entrySet()) {
				next.setFieldChange(field.getKey(), field.getValue());
			}
			inProgramData.put(_resultVariformId, next);
		}
		return response;
	}

	public void setRequestName(String inRequestName) { _requestName = inRequestName; }
	public void setVariformId(String inVariformId) { _variformId = inVariformId; }
	public void setResultVariformId(String inResultVariformId) { _resultVariformId = inResultVariformId; }

	private String _requestName;
	private String _variformId;
	private String _resultVariformId;
}
