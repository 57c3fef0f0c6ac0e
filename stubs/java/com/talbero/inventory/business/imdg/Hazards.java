// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.imdg;

public class Hazards {
	public Hazards() {}
	public com.talbero.inventory.business.imdg.HazardItem addHazardItem(Object inArg0, Object inArg1) { return null; }
	public static com.talbero.inventory.business.imdg.Hazards createHazardsEntity() { return null; }
	public com.talbero.inventory.business.imdg.HazardFireCode getHzrdWorstFireCode() { return null; }
	public String getWorstHazardClass() { return null; }
	public Object setFieldValue(Object inArg0, Object inArg1) { return null; }
}
