// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class Temperature {
	public Temperature() {}
	public Object setMaxTemperature(Object inArg0) { return null; }
	public Object setMaxTemperatureUnit(Object inArg0) { return null; }
	public Object setMinTemperature(Object inArg0) { return null; }
	public Object setMinTemperatureUnit(Object inArg0) { return null; }
	public Object setPreferredTemperature(Object inArg0) { return null; }
	public Object setPreferredTemperatureUnit(Object inArg0) { return null; }
}
