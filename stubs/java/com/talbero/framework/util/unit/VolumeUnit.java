// Stand-in for the host platform: units of volume (standard unit: cubic metre).
package com.talbero.framework.util.unit;

public final class VolumeUnit implements MeasurementUnit {
	public static final VolumeUnit CUBIC_CENTIMETERS = new VolumeUnit("CUBIC_CENTIMETERS", 0.000001);
	public static final VolumeUnit LITER = new VolumeUnit("LITER", 0.001);
	public static final VolumeUnit CUBIC_METERS = new VolumeUnit("CUBIC_METERS", 1.0);
	public static final VolumeUnit GALLON = new VolumeUnit("GALLON", 0.003785411784);
	public static final VolumeUnit CUBIC_FEET = new VolumeUnit("CUBIC_FEET", 0.028316846592);

	private VolumeUnit(String inKey, double inStandardUnits) {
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
