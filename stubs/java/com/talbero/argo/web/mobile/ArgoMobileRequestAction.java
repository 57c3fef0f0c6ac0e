// Stand-in for the host platform: argo's generic mobile page action: sends a page's fields (variformId, else the page
// it was pressed on) as one crud operation to a request; a finder's answer (its result, or its first row) fills the next
// page (resultVariformId, or the one resultVariforms maps the sent page to: none mapped, nothing is sent); a table page
// gets every row as the list of its columns. A submit without a next page ends the program's data. The answer's
// messages go back to the page.
package com.talbero.argo.web.mobile;

import com.talbero.argo.web.IMobileAction;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.api.TableVariform;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArgoMobileRequestAction implements IMobileAction {
	public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList,
			Map<String, FieldChanges> inProgramData, String inSrcButtonId) {
		String sent = _variformId == null ? inPageId : _variformId;
		String resultVariformId = _resultVariforms == null ? _resultVariformId : _resultVariforms.get(sent);
		if (_resultVariforms != null && resultVariformId == null) {
			return new BizResponse();
		}
		FieldChanges page = N4MobileUtil.getFieldChangesFromVarifom(inProgramData, sent, true);
		BizRequest request = new BizRequest(inContext.getUserContext());
		CrudOperation crud = new CrudOperation();
		crud.setFieldChanges(new FieldChanges(page));
		request.addCrudOperation(crud);
		BizResponse response = CrudDelegate.executeBizRequest(request, _requestName);
		if (response.hasError()) {
			return response;
		}
		List rows = response.getQueryResult() == null ? new ArrayList() : response.getQueryResult().getRetrievedResults();
		ValueObject row = response.getValueObject(null);
		if (row == null && !rows.isEmpty()) {
			row = (ValueObject) rows.get(0);
		}
		if (resultVariformId == null) {
			inProgramData.clear();
		} else if (TableVariform.find(resultVariformId) != null) {
			List<List<Object>> table = new ArrayList<List<Object>>();
			MetafieldIdList columnIds = TableVariform.find(resultVariformId).getMetafieldIdList(FormAction.CREATE);
			for (Object found : rows) {
				List<Object> columns = new ArrayList<Object>();
				for (MetafieldId column : columnIds) {
					columns.add(pageValue(((ValueObject) found).getFieldValue(column)));
				}
				table.add(columns);
			}
			FieldChanges next = new FieldChanges();
			next.setFieldChange(MetafieldIdFactory.valueOf(resultVariformId), table);
			inProgramData.put(resultVariformId, next);
		} else if (row != null) {
			FieldChanges next = N4MobileUtil.getFieldChangesFromVarifom(inProgramData, resultVariformId, true);
			fillPage(next, row);
			inProgramData.put(resultVariformId, next);
		}
		return response;
	}

	/** Puts a found row's fields onto a page, as the page holds them (a choice of a list as its key). */
	public static void fillPage(FieldChanges inOutPage, ValueObject inRow) {
		for (Map.Entry<MetafieldId, Object> field : inRow.getFields().entrySet()) {
			inOutPage.setFieldChange(field.getKey(), pageValue(field.getValue()));
		}
	}

	private static Object pageValue(Object inValue) {
		return inValue instanceof AtomizedEnum ? ((AtomizedEnum) inValue).getKey() : inValue;
	}

	public void setRequestName(String inRequestName) { _requestName = inRequestName; }
	public void setVariformId(String inVariformId) { _variformId = inVariformId; }
	public void setResultVariformId(String inResultVariformId) { _resultVariformId = inResultVariformId; }
	public void setResultVariforms(Map<String, String> inResultVariforms) { _resultVariforms = inResultVariforms; }

	private String _requestName;
	private String _variformId;
	private String _resultVariformId;
	private Map<String, String> _resultVariforms;
}
