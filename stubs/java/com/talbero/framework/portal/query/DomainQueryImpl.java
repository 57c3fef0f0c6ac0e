// Stand-in for the host platform: a domain query, evaluated over the stored entities (in the order they were stored, then by the
// query's orderings); a field is a property name or a dotted path read through the entities' getters.
package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DomainQueryImpl implements DomainQuery {
	private final String _entityName;
	private final List<MetafieldId> _fields = new ArrayList<>();
	private final List<AggregateFunctionType> _functions = new ArrayList<>();
	private final List<PredicateIntf> _predicates = new ArrayList<>();
	private final List<Ordering> _orderings = new ArrayList<>();
	private boolean _scopingEnabled = true;
	private boolean _fullLeftOuterJoin;

	public DomainQueryImpl(String inEntityName) {
		_entityName = inEntityName;
	}

	@Override
	public String getEntityName() {
		return _entityName;
	}

	@Override
	public DomainQuery addDqField(MetafieldId inField) {
		return addColumn(null, inField);
	}

	@Override
	public DomainQuery addDqAggregateField(AggregateFunctionType inFunction, MetafieldId inField) {
		return addColumn(inFunction, inField);
	}

	private DomainQuery addColumn(AggregateFunctionType inFunction, MetafieldId inField) {
		_fields.add(inField);
		_functions.add(inFunction);
		return this;
	}

	@Override
	public DomainQuery addDqPredicate(PredicateIntf inPredicate) {
		_predicates.add(inPredicate);
		return this;
	}

	@Override
	public DomainQuery addDqOrdering(Ordering inOrdering) {
		_orderings.add(inOrdering);
		return this;
	}

	@Override
	public DomainQuery addDqOrderings(Ordering[] inOrderings) {
		_orderings.addAll(Arrays.asList(inOrderings));
		return this;
	}

	@Override
	public void setOrderings(Ordering[] inOrderings) {
		_orderings.clear();
		if (inOrderings != null) {
			_orderings.addAll(Arrays.asList(inOrderings));
		}
	}

	@Override
	public DomainQuery setFullLeftOuterJoin(boolean inFullLeftOuterJoin) {
		_fullLeftOuterJoin = inFullLeftOuterJoin;
		return this;
	}

	/** Kept for the caller's information: the store has no scopes to filter by. */
	@Override
	public void setScopingEnabled(boolean inScopingEnabled) {
		_scopingEnabled = inScopingEnabled;
	}

	public int getColumnCount() {
		return _fields.size();
	}

	/** The stored entities that satisfy every predicate, ordered; inOuter is the enclosing query's candidate for a subquery. */
	public List<HibernatingEntity> findEntities(Object inOuter) {
		List<HibernatingEntity> found = new ArrayList<>();
		for (HibernatingEntity e : HibernateApi.getInstance().getStoredEntities(_entityName)) {
			if (satisfies(e, inOuter)) {
				found.add(e);
			}
		}
		if (!_orderings.isEmpty()) {
			found.sort((a, b) -> {
				for (Ordering o : _orderings) {
					int cmp = compareNullsLast(QueryValues.read(a, inOuter, o.getMetafieldId()), QueryValues.read(b, inOuter, o.getMetafieldId()));
					if (cmp != 0) {
						return o.isAscending() ? cmp : -cmp;
					}
				}
				return 0;
			});
		}
		return found;
	}

	/** The selected fields of each entity found with its primary key; with aggregates, one row of them over all entities found. */
	public QueryResult findValues(Object inOuter) {
		List<HibernatingEntity> found = findEntities(inOuter);
		List<Object[]> rows = new ArrayList<>();
		List<Serializable> keys = new ArrayList<>();
		if (_functions.stream().anyMatch(f -> f != null)) {
			Object[] row = new Object[_fields.size()];
			for (int i = 0; i < row.length; i++) {
				row[i] = aggregate(_functions.get(i), _fields.get(i), found, inOuter);
			}
			rows.add(row);
			keys.add(null);
		} else {
			for (HibernatingEntity e : found) {
				Object[] row = new Object[_fields.size()];
				for (int i = 0; i < row.length; i++) {
					row[i] = QueryValues.read(e, inOuter, _fields.get(i));
				}
				rows.add(row);
				keys.add(e.getPrimaryKey());
			}
		}
		return new QueryResultImpl(rows, _fields.toArray(new MetafieldId[0]), keys);
	}

	public String toHqlSelectString(String inEntityAlias) {
		StringBuilder hql = new StringBuilder("select ");
		for (int i = 0; i < _fields.size(); i++) {
			String column = inEntityAlias + "." + _fields.get(i).getQualifiedId();
			hql.append(i > 0 ? ", " : "").append(_functions.get(i) == null ? column : _functions.get(i).name().toLowerCase() + "(" + column + ")");
		}
		if (_fields.isEmpty()) {
			hql.append(inEntityAlias);
		}
		return hql.append(" from ").append(_entityName).append(" ").append(inEntityAlias).toString();
	}

	private boolean satisfies(HibernatingEntity inEntity, Object inOuter) {
		for (PredicateIntf p : _predicates) {
			if (!p.isSatisfiedBy(inEntity, inOuter)) {
				return false;
			}
		}
		return true;
	}

	/** SQL aggregates: nulls are skipped; sum of whole numbers is a Long, else a Double; null over no values (count: 0). */
	private static Object aggregate(AggregateFunctionType inFunction, MetafieldId inField, List<HibernatingEntity> inFound, Object inOuter) {
		List<Object> values = new ArrayList<>();
		for (HibernatingEntity e : inFound) {
			Object value = QueryValues.read(e, inOuter, inField);
			if (value != null) {
				values.add(value);
			}
		}
		if (inFunction == null) {
			return values.isEmpty() ? null : values.get(0);
		}
		if (inFunction == AggregateFunctionType.COUNT) {
			return (long) values.size();
		}
		if (values.isEmpty()) {
			return null;
		}
		if (inFunction == AggregateFunctionType.MAX || inFunction == AggregateFunctionType.MIN) {
			Object best = values.get(0);
			for (Object v : values) {
				int cmp = QueryValues.compare(v, best);
				if (inFunction == AggregateFunctionType.MAX ? cmp > 0 : cmp < 0) {
					best = v;
				}
			}
			return best;
		}
		boolean whole = values.stream().allMatch(v -> v instanceof Long || v instanceof Integer || v instanceof Short);
		double sum = 0;
		long wholeSum = 0;
		for (Object v : values) {
			sum += ((Number) v).doubleValue();
			wholeSum += ((Number) v).longValue();
		}
		if (inFunction == AggregateFunctionType.AVG) {
			return sum / values.size();
		}
		return whole ? (Object) wholeSum : (Object) sum;
	}

	private static int compareNullsLast(Object inA, Object inB) {
		if (inA == null || inB == null) {
			return inA == inB ? 0 : inA == null ? 1 : -1;
		}
		return QueryValues.compare(inA, inB);
	}

	@Override
	public String toString() {
		return _entityName + (_fields.isEmpty() ? "" : _fields.toString()) + " where " + _predicates + (_orderings.isEmpty() ? "" : " order by " + _orderings)
				+ (_scopingEnabled ? "" : " (unscoped)") + (_fullLeftOuterJoin ? " (outer joins)" : "");
	}
}
