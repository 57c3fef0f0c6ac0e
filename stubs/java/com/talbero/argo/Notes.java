// Stand-in for the host platform: the EDI XML element Notes (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class Notes extends EdiXmlBean {
	private String note;

	public String getNote() {
		return note;
	}

	public void setNote(String inValue) {
		note = inValue;
	}
}
