// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util.unit;

public class LengthUnit {
	public static final com.talbero.framework.util.unit.LengthUnit CENTIMETERS = new LengthUnit("CENTIMETERS");
	public LengthUnit() {}
	public LengthUnit(String inKey) {  }
}
