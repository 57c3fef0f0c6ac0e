// Stand-in for the host platform: units of length (standard unit: metre).
package com.talbero.framework.util.unit;

public final class LengthUnit implements MeasurementUnit {
	public static final LengthUnit MILLIMETERS = new LengthUnit("MILLIMETERS", 0.001);
	public static final LengthUnit CENTIMETERS = new LengthUnit("CENTIMETERS", 0.01);
	public static final LengthUnit METERS = new LengthUnit("METERS", 1.0);
	public static final LengthUnit INCHES = new LengthUnit("INCHES", 0.0254);
	public static final LengthUnit FEET = new LengthUnit("FEET", 0.3048);

	private LengthUnit(String inKey, double inStandardUnits) {
		_key = inKey;
		_standardUnits = inStandardUnits;
	}

	public double getStandardUnits() {
		return _standardUnits;
	}

	public String toString() {
		return _key;
	}

	private final String _key;
	private final double _standardUnits;
}
