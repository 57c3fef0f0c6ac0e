// Stand-in for the host platform: the aggregate functions a domain query can select.
package com.talbero.framework.portal.query;

public enum AggregateFunctionType {
	SUM, MAX, MIN, COUNT, AVG
}
