// Stand-in for the host platform: a query answered by a named finder request, with its parameters.
package com.talbero.framework.portal.query;

import com.talbero.framework.portal.Ordering;

import java.util.LinkedHashMap;
import java.util.Map;

public class FinderQuery implements DataQuery {
	private final Map<String, Object> _parameters = new LinkedHashMap<>();
	private String _finderApiName;
	private Ordering[] _orderings;

	public String getFinderApiName() {
		return _finderApiName;
	}

	public void setFinderApiName(String inFinderApiName) {
		_finderApiName = inFinderApiName;
	}

	public Object getQueryParameter(String inName) {
		return _parameters.get(inName);
	}

	public void setQueryParameter(String inName, Object inValue) {
		_parameters.put(inName, inValue);
	}

	public Ordering[] getOrderings() {
		return _orderings;
	}

	@Override
	public void setOrderings(Ordering[] inOrderings) {
		_orderings = inOrderings;
	}
}
