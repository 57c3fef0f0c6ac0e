// Stand-in for the host platform: the EDI XML element Document (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class Document extends EdiXmlBean {
	private String documentType;
	private String documentIdentifier;

	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType(String inValue) {
		documentType = inValue;
	}

	public String getDocumentIdentifier() {
		return documentIdentifier;
	}

	public void setDocumentIdentifier(String inValue) {
		documentIdentifier = inValue;
	}
}
