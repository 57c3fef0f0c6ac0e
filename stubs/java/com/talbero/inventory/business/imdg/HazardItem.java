// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.imdg;

public class HazardItem {
	public HazardItem() {}
	public Object setFieldValue(Object inArg0, Object inArg1) { return null; }
}
