// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.units;

public class ReeferRqmnts {
	public ReeferRqmnts() {}
	public Object getRfreqTempLimitMaxC() { return null; }
	public Object getRfreqTempLimitMinC() { return null; }
	public Object getRfreqTempRequiredC() { return null; }
	public Object setRfreqTempRequiredC(Object inArg0) { return null; }
	public Object setRfreqTempShowFahrenheit(Object inArg0) { return null; }
}
