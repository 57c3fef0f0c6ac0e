// Stand-in for the host platform: the EDI XML element EdiCode (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class EdiCode extends EdiXmlBean {
	private String ediCode;

	public String getEdiCode() {
		return ediCode;
	}

	public void setEdiCode(String inValue) {
		ediCode = inValue;
	}
}
