// Stand-in for the host platform: a disjunction of predicates (one must hold; an empty one holds).
package com.talbero.framework.portal.query;

public class Disjunction extends Junction {
	@Override
	public Disjunction add(PredicateIntf inPredicate) {
		super.add(inPredicate);
		return this;
	}

	@Override
	public boolean isSatisfiedBy(Object inCandidate, Object inOuter) {
		for (PredicateIntf p : _predicates) {
			if (p.isSatisfiedBy(inCandidate, inOuter)) {
				return true;
			}
		}
		return _predicates.isEmpty();
	}

	@Override
	public String toString() {
		return "or" + _predicates;
	}
}
