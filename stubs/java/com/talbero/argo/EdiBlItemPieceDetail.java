// Stand-in for the host platform: the EDI XML element EdiBlItemPieceDetail (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class EdiBlItemPieceDetail extends EdiXmlBean {
	private String id;
	private String packageType;
	private String weight;

	public String getId() {
		return id;
	}

	public void setId(String inValue) {
		id = inValue;
	}

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String inValue) {
		packageType = inValue;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String inValue) {
		weight = inValue;
	}
}
