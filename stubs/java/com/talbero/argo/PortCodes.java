// Stand-in for the host platform: the EDI XML element PortCodes (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class PortCodes extends EdiXmlBean {
	private String id;
	private String unLocCode;
	private String scheduleDCode;
	private String scheduleKCode;
	private String splcCode;

	public String getId() {
		return id;
	}

	public void setId(String inValue) {
		id = inValue;
	}

	public String getUnLocCode() {
		return unLocCode;
	}

	public void setUnLocCode(String inValue) {
		unLocCode = inValue;
	}

	public String getScheduleDCode() {
		return scheduleDCode;
	}

	public void setScheduleDCode(String inValue) {
		scheduleDCode = inValue;
	}

	public String getScheduleKCode() {
		return scheduleKCode;
	}

	public void setScheduleKCode(String inValue) {
		scheduleKCode = inValue;
	}

	public String getSplcCode() {
		return splcCode;
	}

	public void setSplcCode(String inValue) {
		splcCode = inValue;
	}
}
