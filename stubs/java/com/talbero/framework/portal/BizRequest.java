// Stand-in for the host platform: a request to a business facade: its user context, named parameters, crud operations and query.
package com.talbero.framework.portal;

import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.util.Atom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BizRequest implements Serializable {
	private final UserContext _userContext;
	private final Map<String, Object> _parameters = new LinkedHashMap<>();
	private final List<CrudOperation> _crudOperations = new ArrayList<>();
	private DataQuery _dataQuery;

	public BizRequest(UserContext inUserContext) {
		_userContext = inUserContext;
	}

	public UserContext getUserContext() {
		return _userContext;
	}

	public void setParameter(String inName, Object inValue) {
		_parameters.put(inName, inValue);
	}

	public Serializable getParameterValue(String inName) {
		return (Serializable) _parameters.get(inName);
	}

	public String getParameterStringValue(String inName) {
		Object value = _parameters.get(inName);
		return value == null ? null : value instanceof Atom ? ((Atom) value).getKey() : value.toString();
	}

	public void addCrudOperation(CrudOperation inCrudOperation) {
		_crudOperations.add(inCrudOperation);
	}

	public Iterator<CrudOperation> getCrudOperationIterator() {
		return _crudOperations.iterator();
	}

	public DataQuery getDataQuery() {
		return _dataQuery;
	}

	public void setDataQuery(DataQuery inDataQuery) {
		_dataQuery = inDataQuery;
	}

	@Override
	public String toString() {
		return "BizRequest" + _parameters + _crudOperations + (_dataQuery == null ? "" : " " + _dataQuery);
	}
}
