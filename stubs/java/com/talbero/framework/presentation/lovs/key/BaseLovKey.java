// Stand-in for the host platform: the lov keys' common state; equal when key and query are.
package com.talbero.framework.presentation.lovs.key;

import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.list.BasicLov;
import com.talbero.framework.presentation.lovs.list.DomainQueryLov;

import java.util.Map;
import java.util.Objects;

public class BaseLovKey implements IDomainQueryLovKey {
	public BaseLovKey(String inKey, DomainQuery inDomainQuery) {
		_key = inKey;
		_domainQuery = inDomainQuery;
	}

	public String getKey() { return _key; }
	public DomainQuery getDomainQuery() { return _domainQuery; }
	public void setStyle(Style inStyle) { _style = inStyle; }
	public String getFilter() { return _filter; }
	public void setFilter(String inFilter) { _filter = inFilter; }
	public Map<Object, Object> getParameterMap() { return _parameterMap; }
	public void setParameterMap(Map<Object, Object> inParameterMap) { _parameterMap = inParameterMap; }

	/** The list this key stands for: its domain query's values, else an empty list. */
	public Lov createLov() {
		return _domainQuery != null ? new DomainQueryLov(_domainQuery, _style) : new BasicLov();
	}

	public boolean equals(Object inOther) {
		return inOther instanceof BaseLovKey && Objects.equals(_key, ((BaseLovKey) inOther)._key)
				&& _domainQuery == ((BaseLovKey) inOther)._domainQuery;
	}

	public int hashCode() {
		return Objects.hashCode(_key);
	}

	public String toString() {
		return _key;
	}

	private final String _key;
	private final transient DomainQuery _domainQuery;
	private Style _style = Style.STYLE_DEFAULT;
	private String _filter;
	private Map<Object, Object> _parameterMap;
}
