// Stand-in for the host platform: units of mass; getStandardUnits is kilograms in one unit.
package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.unit.MeasurementUnit;

import java.util.List;

public class MassUnitEnum extends AtomizedEnum implements MeasurementUnit {
	public static final MassUnitEnum KILOGRAMS = new MassUnitEnum("KILOGRAMS", 1.0);
	public static final MassUnitEnum GRAMS = new MassUnitEnum("GRAMS", 0.001);
	public static final MassUnitEnum TONNES = new MassUnitEnum("TONNES", 1000.0);
	public static final MassUnitEnum LONG_TONS = new MassUnitEnum("LONG_TONS", 1016.0469088);
	public static final MassUnitEnum SHORT_TONS = new MassUnitEnum("SHORT_TONS", 907.18474);
	public static final MassUnitEnum POUNDS = new MassUnitEnum("POUNDS", 0.45359237);

	protected MassUnitEnum(String inKey, double inStandardUnits) {
		super(inKey, "atom.MassUnitEnum." + inKey + ".description", "atom.MassUnitEnum." + inKey + ".code", "", "", "");
		_standardUnits = inStandardUnits;
	}

	public static List getEnumList() {
		return getEnumList(MassUnitEnum.class);
	}

	public double getStandardUnits() {
		return _standardUnits;
	}

	private final double _standardUnits;
}
