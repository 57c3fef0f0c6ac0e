// Stand-in for the host platform: holds when the aggregate of a subquery over the rows related to the candidate
// (inner field = candidate's outer field, and the given field values) compares to a value as the verb says.
package com.talbero.argo.portal;

import com.talbero.framework.business.atoms.PredicateVerbEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.KeyValuePair;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.DomainQueryImpl;
import com.talbero.framework.portal.query.OuterQueryMetafieldId;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.query.common.api.QueryResult;

public class SubQueryPredicate implements PredicateIntf {
	private final DomainQuery _subQuery;
	private final PredicateVerbEnum _verb;
	private final Double _value;

	public SubQueryPredicate(DomainQuery inSubQuery, PredicateVerbEnum inVerb, Double inValue, MetafieldId inOuterField, MetafieldId inInnerField,
							 KeyValuePair[] inParms) {
		_subQuery = inSubQuery;
		_verb = inVerb;
		_value = inValue;
		_subQuery.addDqPredicate(PredicateFactory.eqProperty(inInnerField, OuterQueryMetafieldId.valueOf(inOuterField)));
		if (inParms != null) {
			for (KeyValuePair parm : inParms) {
				_subQuery.addDqPredicate(PredicateFactory.eq((MetafieldId) parm.getKey(), parm.getValue()));
			}
		}
	}

	public boolean isSatisfiedBy(Object inCandidate, Object inOuter) {
		QueryResult result = ((DomainQueryImpl) _subQuery).findValues(inCandidate);
		Object agg = result.getTotalResultCount() == 0 ? null : result.getValue(0, 0);
		double sum = agg == null ? 0.0 : ((Number) agg).doubleValue();
		int cmp = Double.compare(sum, _value == null ? 0.0 : _value);
		String verb = _verb == null ? "EQ" : _verb.getKey();
		switch (verb) {
			case "NE":
				return cmp != 0;
			case "GT":
				return cmp > 0;
			case "GE":
				return cmp >= 0;
			case "LT":
				return cmp < 0;
			case "LE":
				return cmp <= 0;
			default:
				return cmp == 0;
		}
	}
}
