// Stand-in for the host platform: a query over the stored entities of one entity name (subclasses count): predicates, orderings
// and the fields (or aggregates) to select.
package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.Ordering;

public interface DomainQuery extends DataQuery {
	String getEntityName();

	DomainQuery addDqField(MetafieldId inField);

	DomainQuery addDqAggregateField(AggregateFunctionType inFunction, MetafieldId inField);

	DomainQuery addDqPredicate(PredicateIntf inPredicate);

	DomainQuery addDqOrdering(Ordering inOrdering);

	DomainQuery addDqOrderings(Ordering[] inOrderings);

	DomainQuery setFullLeftOuterJoin(boolean inFullLeftOuterJoin);

	void setScopingEnabled(boolean inScopingEnabled);
}
