// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.units;

public class Goods {
	public Goods() {}
	public Object setDestination(Object inArg0) { return null; }
	public Object setOrigin(Object inArg0) { return null; }
	public Object updateConsignee(Object inArg0) { return null; }
}
