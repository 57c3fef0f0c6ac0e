// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class Damage {
	public Damage() {}
	public Object setDamageArea(Object inArg0) { return null; }
	public Object setDamageAreaDescription(Object inArg0) { return null; }
	public Object setDamageRepairedDate(Object inArg0) { return null; }
	public Object setDamageReportedDate(Object inArg0) { return null; }
	public Object setDamageSeverity(Object inArg0) { return null; }
	public Object setDamageSeverityDescription(Object inArg0) { return null; }
	public Object setDamageType(Object inArg0) { return null; }
	public Object setDamageTypeDescription(Object inArg0) { return null; }
}
