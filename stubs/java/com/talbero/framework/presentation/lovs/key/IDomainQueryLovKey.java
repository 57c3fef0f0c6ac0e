// Stand-in for the host platform: a lov key whose values come from a domain query.
package com.talbero.framework.presentation.lovs.key;

import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.lovs.Style;

public interface IDomainQueryLovKey extends LovKey {
	DomainQuery getDomainQuery();
	void setStyle(Style inStyle);
}
