// Stand-in for the host platform: makes the predicates of domain queries. Values are compared as the platform's SQL would:
// an entity by its key, numbers by value, an atom by its key; a null field satisfies only isNull (and a test against null).
package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;

public class PredicateFactory extends PredicateFactoryBase {
	public static PredicateIntf eq(MetafieldId inField, Object inValue) {
		if (inValue == null) {
			return isNull(inField);
		}
		return new Described(inField + "=" + inValue, (c, o) -> QueryValues.same(QueryValues.read(c, o, inField), inValue));
	}

	public static PredicateIntf ne(MetafieldId inField, Object inValue) {
		if (inValue == null) {
			return isNotNull(inField);
		}
		return new Described(inField + "<>" + inValue, (c, o) -> {
			Object value = QueryValues.read(c, o, inField);
			return value != null && !QueryValues.same(value, inValue);
		});
	}

	public static PredicateIntf eqProperty(MetafieldId inField, MetafieldId inOtherField) {
		return new Described(inField + "=" + inOtherField,
				(c, o) -> QueryValues.same(QueryValues.read(c, o, inField), QueryValues.read(c, o, inOtherField)));
	}

	public static PredicateIntf in(MetafieldId inField, Object inValues) {
		java.util.List<Object> values = QueryValues.members(inValues);
		return new Described(inField + " in " + values, (c, o) -> {
			Object value = QueryValues.read(c, o, inField);
			for (Object v : values) {
				if (QueryValues.same(value, v)) {
					return true;
				}
			}
			return false;
		});
	}

	public static PredicateIntf isNull(MetafieldId inField) {
		return new Described(inField + " is null", (c, o) -> QueryValues.read(c, o, inField) == null);
	}

	public static PredicateIntf isNotNull(MetafieldId inField) {
		return new Described(inField + " is not null", (c, o) -> QueryValues.read(c, o, inField) != null);
	}

	public static PredicateIntf like(MetafieldId inField, String inPattern) {
		return new Described(inField + " like " + inPattern, (c, o) -> QueryValues.like(QueryValues.read(c, o, inField), inPattern));
	}

	public static PredicateIntf gt(MetafieldId inField, Object inValue) {
		return compared(inField, ">", inValue, 1, 1);
	}

	public static PredicateIntf ge(MetafieldId inField, Object inValue) {
		return compared(inField, ">=", inValue, 0, 1);
	}

	public static PredicateIntf lt(MetafieldId inField, Object inValue) {
		return compared(inField, "<", inValue, -1, -1);
	}

	public static PredicateIntf le(MetafieldId inField, Object inValue) {
		return compared(inField, "<=", inValue, -1, 0);
	}

	public static PredicateIntf between(MetafieldId inField, Object inLow, Object inHigh) {
		return conjunction().add(ge(inField, inLow)).add(le(inField, inHigh));
	}

	public static PredicateIntf not(PredicateIntf inPredicate) {
		return new Described("not " + inPredicate, (c, o) -> !inPredicate.isSatisfiedBy(c, o));
	}

	/** Holds when the subquery, run for the candidate as its outer entity, finds more than the given number of entities. */
	public static PredicateIntf subQueryCountGt(DomainQuery inSubQuery, int inCount) {
		return new Described("count(" + inSubQuery + ")>" + inCount, (c, o) -> ((DomainQueryImpl) inSubQuery).findEntities(c).size() > inCount);
	}

	/** The field's value compared with the value must fall between inMin and inMax (-1, 0, 1). */
	private static PredicateIntf compared(MetafieldId inField, String inOp, Object inValue, int inMin, int inMax) {
		return new Described(inField + inOp + inValue, (c, o) -> {
			Object value = QueryValues.read(c, o, inField);
			if (value == null || inValue == null) {
				return false;
			}
			int cmp = Integer.signum(QueryValues.compare(value, inValue));
			return cmp >= inMin && cmp <= inMax;
		});
	}
}
