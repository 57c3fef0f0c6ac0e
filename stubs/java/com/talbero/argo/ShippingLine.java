// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class ShippingLine {
	public ShippingLine() {}
	public String getShippingLineCode() { return null; }
	public String getShippingLineCodeAgency() { return null; }
	public Object setShippingLineCode(Object inArg0) { return null; }
	public Object setShippingLineCodeAgency(Object inArg0) { return null; }
	public Object setShippingLineName(Object inArg0) { return null; }
}
