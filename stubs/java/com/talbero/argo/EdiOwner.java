// Stand-in for the host platform: the EDI XML element EdiOwner (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class EdiOwner extends EdiXmlBean {
	private String owner;

	public String getOwner() {
		return owner;
	}

	public void setOwner(String inValue) {
		owner = inValue;
	}
}
