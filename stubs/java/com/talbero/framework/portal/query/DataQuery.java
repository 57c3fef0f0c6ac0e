// Stand-in for the host platform: a query a request carries.
package com.talbero.framework.portal.query;

import com.talbero.framework.portal.Ordering;

public interface DataQuery {
	void setOrderings(Ordering[] inOrderings);
}
