// Stand-in for the host platform: the EDI XML element Port (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class Port extends EdiXmlBean {
	private String portId;
	private String portIdConvention;
	private String portName;
	private PortCodes portCodes;

	public String getPortId() {
		return portId;
	}

	public void setPortId(String inValue) {
		portId = inValue;
	}

	public String getPortIdConvention() {
		return portIdConvention;
	}

	public void setPortIdConvention(String inValue) {
		portIdConvention = inValue;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String inValue) {
		portName = inValue;
	}

	public PortCodes getPortCodes() {
		return portCodes;
	}

	public void setPortCodes(PortCodes inValue) {
		portCodes = inValue;
	}

	public PortCodes addNewPortCodes() {
		portCodes = new PortCodes();
		return portCodes;
	}
}
