// Stand-in for the host platform: builds query-backed lists of values.
package com.talbero.framework.presentation.lovs.list;

import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.Style;

public class QueryLovUtils {
	private QueryLovUtils() {}

	public static Lov getLargeObsoletableLov(DomainQuery inDomainQuery, Style inStyle, String inFilter) {
		return new ObsoleteFilteredDomainQueryLov(inDomainQuery, inStyle, inFilter);
	}
}
