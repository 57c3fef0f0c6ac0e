// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.business.atoms;

public class TemperatureUnitEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.framework.business.atoms.TemperatureUnitEnum C = new TemperatureUnitEnum("C");
	public TemperatureUnitEnum() { super(null, null, null, null, null, null); }
	public TemperatureUnitEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public Object getKey() { return null; }
}
