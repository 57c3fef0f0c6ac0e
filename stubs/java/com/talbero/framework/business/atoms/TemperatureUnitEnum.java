// Stand-in for the host platform: units of temperature.
package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class TemperatureUnitEnum extends AtomizedEnum {
	public static final TemperatureUnitEnum C = new TemperatureUnitEnum("C");
	public static final TemperatureUnitEnum F = new TemperatureUnitEnum("F");

	protected TemperatureUnitEnum(String inKey) {
		super(inKey, "atom.TemperatureUnitEnum." + inKey + ".description", "atom.TemperatureUnitEnum." + inKey + ".code", "", "", "");
	}
}
