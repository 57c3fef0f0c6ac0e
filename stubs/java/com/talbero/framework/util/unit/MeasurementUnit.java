// Stand-in for the host platform: a unit of measure, as the amount of its dimension's standard unit (metre, cubic
// metre, kilogram) in one of it.
package com.talbero.framework.util.unit;

public interface MeasurementUnit {
	double getStandardUnits();
}
