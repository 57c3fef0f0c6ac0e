// Stand-in for the host platform: the EDI XML element EdiCommodity (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class EdiCommodity extends EdiXmlBean {
	private String commodityCode;
	private String commodityDescription;
	private String commodityShortName;
	private Temperature commodityTemperature;

	public String getCommodityCode() {
		return commodityCode;
	}

	public void setCommodityCode(String inValue) {
		commodityCode = inValue;
	}

	public String getCommodityDescription() {
		return commodityDescription;
	}

	public void setCommodityDescription(String inValue) {
		commodityDescription = inValue;
	}

	public String getCommodityShortName() {
		return commodityShortName;
	}

	public void setCommodityShortName(String inValue) {
		commodityShortName = inValue;
	}

	public Temperature getCommodityTemperature() {
		return commodityTemperature;
	}

	/**
	 * Stores the argument itself in this stub; a generated XML bean setter copies the value's
	 * content into the document instead.
	 */
	public void setCommodityTemperature(Temperature inValue) {
		commodityTemperature = inValue;
	}

	public Temperature addNewCommodityTemperature() {
		commodityTemperature = new Temperature();
		return commodityTemperature;
	}
}
