// Stand-in for the host platform: the EDI XML element CommodityDeclaration (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommodityDeclaration extends EdiXmlBean {
	private final List<Document> customsDocument = new ArrayList<>();

	public Document[] getCustomsDocumentArray() {
		return customsDocument.toArray(new Document[0]);
	}

	public Document getCustomsDocumentArray(int inIndex) {
		return customsDocument.get(inIndex);
	}

	public void setCustomsDocumentArray(Document[] inValues) {
		customsDocument.clear();
		customsDocument.addAll(Arrays.asList(inValues));
	}

	public void setCustomsDocumentArray(int inIndex, Document inValue) {
		customsDocument.set(inIndex, inValue);
	}

	public Document addNewCustomsDocument() {
		Document v = new Document();
		customsDocument.add(v);
		return v;
	}
}
