// Stand-in for the host platform: a domain query list narrowed to the labels starting with the typed filter.
package com.talbero.framework.presentation.lovs.list;

import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.lovs.Style;

public class ObsoleteFilteredDomainQueryLov extends DomainQueryLov {
	public ObsoleteFilteredDomainQueryLov(DomainQuery inDomainQuery, Style inLovStyle, String inFilter) {
		super(inDomainQuery, inLovStyle);
		_filter = inFilter;
	}

	protected boolean accept(String inLabel) {
		return _filter == null || inLabel.toUpperCase().startsWith(_filter.toUpperCase());
	}

	private final String _filter;
}
