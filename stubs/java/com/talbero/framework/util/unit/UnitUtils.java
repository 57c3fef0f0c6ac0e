// Stand-in for the host platform: converts amounts between units of one dimension.
package com.talbero.framework.util.unit;

import com.talbero.framework.util.Atom;

import java.util.List;

public class UnitUtils {
	private UnitUtils() {}

	public static double convertTo(double inValue, MeasurementUnit inFrom, MeasurementUnit inTo) {
		return inValue * inFrom.getStandardUnits() / inTo.getStandardUnits();
	}

	/** Converts a text amount in the unit named inUom (the key of one of inPotentialUnits, any case) to inTo. */
	public static double convertTo(String inValue, String inUom, List inPotentialUnits, MeasurementUnit inTo) throws UnknownUnitException {
		return convertTo(Double.parseDouble(inValue.trim()), findUnit(inUom, inPotentialUnits), inTo);
	}

	public static MeasurementUnit findUnit(String inUom, List inPotentialUnits) throws UnknownUnitException {
		for (Object unit : inPotentialUnits) {
			if (unit instanceof MeasurementUnit && unit instanceof Atom && ((Atom) unit).getKey().equalsIgnoreCase(String.valueOf(inUom).trim())) {
				return (MeasurementUnit) unit;
			}
		}
		throw new UnknownUnitException(inUom);
	}

	public static class UnknownUnitException extends Exception {
		public UnknownUnitException(String inUom) {
			super("unknown unit of measure: " + inUom);
		}
	}
}
