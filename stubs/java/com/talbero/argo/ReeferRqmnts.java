// Stand-in for the host platform: the EDI XML element ReeferRqmnts (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class ReeferRqmnts extends EdiXmlBean {
	private String tempSetPoint;
	private String tempUnit;
	private String ventRequired;
	private String humidityRequired;

	public String getTempSetPoint() {
		return tempSetPoint;
	}

	public void setTempSetPoint(String inValue) {
		tempSetPoint = inValue;
	}

	public String getTempUnit() {
		return tempUnit;
	}

	public void setTempUnit(String inValue) {
		tempUnit = inValue;
	}

	public String getVentRequired() {
		return ventRequired;
	}

	public void setVentRequired(String inValue) {
		ventRequired = inValue;
	}

	public String getHumidityRequired() {
		return humidityRequired;
	}

	public void setHumidityRequired(String inValue) {
		humidityRequired = inValue;
	}
}
