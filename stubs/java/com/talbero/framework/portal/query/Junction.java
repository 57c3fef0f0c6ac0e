// Stand-in for the host platform: a conjunction of predicates (all must hold; an empty one holds).
package com.talbero.framework.portal.query;

import java.util.ArrayList;
import java.util.List;

public class Junction implements PredicateIntf {
	protected final List<PredicateIntf> _predicates = new ArrayList<>();

	public Junction add(PredicateIntf inPredicate) {
		_predicates.add(inPredicate);
		return this;
	}

	public int getPredicateCount() {
		return _predicates.size();
	}

	@Override
	public boolean isSatisfiedBy(Object inCandidate, Object inOuter) {
		for (PredicateIntf p : _predicates) {
			if (!p.isSatisfiedBy(inCandidate, inOuter)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		return "and" + _predicates;
	}
}
