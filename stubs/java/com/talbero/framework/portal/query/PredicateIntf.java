// Stand-in for the host platform: a condition of a domain query, evaluated on each candidate entity.
package com.talbero.framework.portal.query;

public interface PredicateIntf {
	/** True when the candidate satisfies the condition; inOuter is the candidate of the enclosing query (for a subquery), else null. */
	boolean isSatisfiedBy(Object inCandidate, Object inOuter);
}
