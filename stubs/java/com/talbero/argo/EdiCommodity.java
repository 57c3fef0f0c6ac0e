// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class EdiCommodity {
	public EdiCommodity() {}
	public com.talbero.argo.Temperature addNewCommodityTemperature() { return null; }
	public Object getCommodityCode() { return null; }
	public String getCommodityDescription() { return null; }
	public Object setCommodityCode(Object inArg0) { return null; }
	public Object setCommodityDescription(Object inArg0) { return null; }
	public Object setCommodityShortName(Object inArg0) { return null; }
	public Object setCommodityTemperature(Object inArg0) { return null; }
}
