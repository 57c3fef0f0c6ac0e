// Stand-in for the host platform: argo's lists of values.
package com.talbero.argo.presentation;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.list.DomainQueryLov;

public class ArgoLovFactory {
	private ArgoLovFactory() {}

	/** The entities of the given kind, labelled by the free-text field. */
	public static Lov createFreeTextLov(MetafieldId inField, String inEntityName, MetafieldId inScopeField, RequestContext inContext) {
		return new DomainQueryLov(QueryUtils.createDomainQuery(inEntityName).addDqField(inField), Style.LABEL_ONLY);
	}
}
