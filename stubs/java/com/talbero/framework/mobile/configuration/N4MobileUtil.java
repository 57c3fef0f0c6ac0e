// Stand-in for the host platform: mobile program helpers: program data is one FieldChanges per variform id.
package com.talbero.framework.mobile.configuration;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.Collections;
import java.util.Map;

public class N4MobileUtil {
	private N4MobileUtil() {}

	public static FieldChanges getFieldChangesFromVarifom(Map<String, FieldChanges> inProgramData, String inVariformId, boolean inCreate) {
		FieldChanges changes = inProgramData.get(inVariformId);
		return changes == null && inCreate ? new FieldChanges() : changes;
	}

	public static FieldChange getFieldChangeFromVarifom(Map<String, FieldChanges> inProgramData, String inVariformId, MetafieldId inField) {
		FieldChanges changes = inProgramData.get(inVariformId);
		return changes == null ? null : changes.getFieldChange(inField);
	}

	public static Object getNewValueFromVarifom(Map<String, FieldChanges> inProgramData, String inVariformId, MetafieldId inField) {
		FieldChange change = getFieldChangeFromVarifom(inProgramData, inVariformId, inField);
		return change == null ? null : change.getNewValue();
	}

	/** The gkey of a value chosen from a mobile list (a MobileLov, a number or its text). */
	public static Long convertLovIdToLovGkey(WebRequestContext inContext, Object inLovValue, MetafieldId inLovIdField) {
		Object gkey = inLovValue instanceof MobileLov ? ((MobileLov) inLovValue).getGkey() : inLovValue;
		if (gkey instanceof Number) {
			return ((Number) gkey).longValue();
		}
		try {
			return gkey == null ? null : Long.valueOf(gkey.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Runs the finder request named by the query; its rows (or its result value object as one row), null if none. An error goes to the page's messages. */
	public static QueryResult getQueryResult(WebRequestContext inContext, FinderQuery inQuery) {
		BizRequest request = new BizRequest(inContext.getUserContext());
		request.setDataQuery(inQuery);
		BizResponse response = CrudDelegate.executeBizRequest(request, inQuery.getFinderApiName());
		if (response.hasError()) {
			for (UserMessage message : response.getMessages()) {
				TransactionParms.getBoundParms().getMessageCollector().appendMessage(message);
			}
			return null;
		}
		if (response.getQueryResult() != null) {
			return response.getQueryResult().getRetrievedResults().isEmpty() ? null : response.getQueryResult();
		}
		ValueObject result = response.getValueObject(null);
		return result == null ? null : new QueryResultImpl(Collections.singletonList(result));
	}
}
