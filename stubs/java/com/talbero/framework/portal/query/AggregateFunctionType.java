// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal.query;

public class AggregateFunctionType {
	public static final com.talbero.framework.portal.query.AggregateFunctionType MAX = new AggregateFunctionType("MAX");
	public static final com.talbero.framework.portal.query.AggregateFunctionType SUM = new AggregateFunctionType("SUM");
	public AggregateFunctionType() {}
	public AggregateFunctionType(String inKey) {  }
}
