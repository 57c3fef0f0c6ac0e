// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util.unit;

public class VolumeUnit {
	public static final com.talbero.framework.util.unit.VolumeUnit CUBIC_CENTIMETERS = new VolumeUnit("CUBIC_CENTIMETERS");
	public static final com.talbero.framework.util.unit.VolumeUnit CUBIC_METERS = new VolumeUnit("CUBIC_METERS");
	public static final com.talbero.framework.util.unit.VolumeUnit GALLON = new VolumeUnit("GALLON");
	public static final com.talbero.framework.util.unit.VolumeUnit LITER = new VolumeUnit("LITER");
	public VolumeUnit() {}
	public VolumeUnit(String inKey) {  }
}
