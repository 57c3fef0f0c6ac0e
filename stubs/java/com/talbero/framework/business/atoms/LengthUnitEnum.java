// Stand-in for the host platform: units of length; getStandardUnits is metres in one unit.
package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.unit.MeasurementUnit;

import java.util.List;

public class LengthUnitEnum extends AtomizedEnum implements MeasurementUnit {
	public static final LengthUnitEnum MILLIMETERS = new LengthUnitEnum("MILLIMETERS", 0.001);
	public static final LengthUnitEnum CENTIMETERS = new LengthUnitEnum("CENTIMETERS", 0.01);
	public static final LengthUnitEnum METERS = new LengthUnitEnum("METERS", 1.0);
	public static final LengthUnitEnum INCHES = new LengthUnitEnum("INCHES", 0.0254);
	public static final LengthUnitEnum FEET = new LengthUnitEnum("FEET", 0.3048);

	protected LengthUnitEnum(String inKey, double inStandardUnits) {
		super(inKey, "atom.LengthUnitEnum." + inKey + ".description", "atom.LengthUnitEnum." + inKey + ".code", "", "", "");
		_standardUnits = inStandardUnits;
	}

	public static List getEnumList() {
		return getEnumList(LengthUnitEnum.class);
	}

	public double getStandardUnits() {
		return _standardUnits;
	}

	private final double _standardUnits;
}
