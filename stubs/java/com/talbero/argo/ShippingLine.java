// Stand-in for the host platform: the EDI XML element ShippingLine (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class ShippingLine extends EdiXmlBean {
	private String shippingLineCode;
	private String shippingLineCodeAgency;
	private String shippingLineName;

	public String getShippingLineCode() {
		return shippingLineCode;
	}

	public void setShippingLineCode(String inValue) {
		shippingLineCode = inValue;
	}

	public String getShippingLineCodeAgency() {
		return shippingLineCodeAgency;
	}

	public void setShippingLineCodeAgency(String inValue) {
		shippingLineCodeAgency = inValue;
	}

	public String getShippingLineName() {
		return shippingLineName;
	}

	public void setShippingLineName(String inValue) {
		shippingLineName = inValue;
	}
}
