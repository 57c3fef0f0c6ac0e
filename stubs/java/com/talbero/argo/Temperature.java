// Stand-in for the host platform: the EDI XML element Temperature (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class Temperature extends EdiXmlBean {
	private String minTemperature;
	private String minTemperatureUnit;
	private String maxTemperature;
	private String maxTemperatureUnit;
	private String preferredTemperature;
	private String preferredTemperatureUnit;

	public String getMinTemperature() {
		return minTemperature;
	}

	public void setMinTemperature(String inValue) {
		minTemperature = inValue;
	}

	public String getMinTemperatureUnit() {
		return minTemperatureUnit;
	}

	public void setMinTemperatureUnit(String inValue) {
		minTemperatureUnit = inValue;
	}

	public String getMaxTemperature() {
		return maxTemperature;
	}

	public void setMaxTemperature(String inValue) {
		maxTemperature = inValue;
	}

	public String getMaxTemperatureUnit() {
		return maxTemperatureUnit;
	}

	public void setMaxTemperatureUnit(String inValue) {
		maxTemperatureUnit = inValue;
	}

	public String getPreferredTemperature() {
		return preferredTemperature;
	}

	public void setPreferredTemperature(String inValue) {
		preferredTemperature = inValue;
	}

	public String getPreferredTemperatureUnit() {
		return preferredTemperatureUnit;
	}

	public void setPreferredTemperatureUnit(String inValue) {
		preferredTemperatureUnit = inValue;
	}
}
