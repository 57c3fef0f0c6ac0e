// Stand-in for the host platform: makes junctions and subquery predicates.
package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.query.common.api.QueryResult;

public class PredicateFactoryBase {
	public static Junction conjunction() {
		return new Junction();
	}

	public static Disjunction disjunction() {
		return new Disjunction();
	}

	/** Holds when the subquery, run for the candidate as its outer entity, finds something. */
	public static PredicateIntf subQueryExists(DomainQuery inSubQuery) {
		return new Described("exists(" + inSubQuery + ")", (c, o) -> !((DomainQueryImpl) inSubQuery).findEntities(c).isEmpty());
	}

	/** Holds when the candidate's field is not among the values the subquery selects (its first field, else its keys). */
	public static PredicateIntf subQueryNotIn(DomainQuery inSubQuery, MetafieldId inField) {
		return new Described(inField + " not in (" + inSubQuery + ")", (c, o) -> {
			Object value = QueryValues.read(c, o, inField);
			QueryResult result = ((DomainQueryImpl) inSubQuery).findValues(c);
			boolean selectsField = ((DomainQueryImpl) inSubQuery).getColumnCount() > 0;
			for (int i = 0; i < result.getTotalResultCount(); i++) {
				if (QueryValues.same(value, selectsField ? result.getValue(i, 0) : result.getValue(i, MetafieldId.PRIMARY_KEY))) {
					return false;
				}
			}
			return true;
		});
	}

	static final class Described implements PredicateIntf {
		private final String _text;
		private final java.util.function.BiPredicate<Object, Object> _test;

		Described(String inText, java.util.function.BiPredicate<Object, Object> inTest) {
			_text = inText;
			_test = inTest;
		}

		@Override
		public boolean isSatisfiedBy(Object inCandidate, Object inOuter) {
			return _test.test(inCandidate, inOuter);
		}

		@Override
		public String toString() {
			return _text;
		}
	}
}
