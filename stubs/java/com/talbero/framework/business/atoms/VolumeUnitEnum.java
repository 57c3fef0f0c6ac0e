// Stand-in for the host platform: units of volume; getStandardUnits is cubic metres in one unit.
package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.unit.MeasurementUnit;

import java.util.List;

public class VolumeUnitEnum extends AtomizedEnum implements MeasurementUnit {
	public static final VolumeUnitEnum CUBIC_CENTIMETERS = new VolumeUnitEnum("CUBIC_CENTIMETERS", 0.000001);
	public static final VolumeUnitEnum LITERS = new VolumeUnitEnum("LITERS", 0.001);
	public static final VolumeUnitEnum CUBIC_METERS = new VolumeUnitEnum("CUBIC_METERS", 1.0);
	public static final VolumeUnitEnum GALLONS = new VolumeUnitEnum("GALLONS", 0.003785411784);
	public static final VolumeUnitEnum CUBIC_FEET = new VolumeUnitEnum("CUBIC_FEET", 0.028316846592);

	protected VolumeUnitEnum(String inKey, double inStandardUnits) {
		super(inKey, "atom.VolumeUnitEnum." + inKey + ".description", "atom.VolumeUnitEnum." + inKey + ".code", "", "", "");
		_standardUnits = inStandardUnits;
	}

	public static List getEnumList() {
		return getEnumList(VolumeUnitEnum.class);
	}

	public double getStandardUnits() {
		return _standardUnits;
	}

	private final double _standardUnits;
}
