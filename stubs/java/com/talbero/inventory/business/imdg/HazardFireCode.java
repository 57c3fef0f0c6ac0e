// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.imdg;

public class HazardFireCode {
	public HazardFireCode() {}
	public static com.talbero.inventory.business.imdg.HazardFireCode findOrCreate(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object getFirecodeFireCode() { return null; }
	public Object getFirecodeFireCodeClass() { return null; }
}
