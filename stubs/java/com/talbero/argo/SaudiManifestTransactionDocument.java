// Stand-in for the host platform: the EDI document SaudiManifestTransactionDocument (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SaudiManifestTransactionDocument extends EdiXmlBean {
	private SaudiManifestTransactionDocument.SaudiManifestTransaction saudiManifestTransaction;

	public static final class Factory {
		public static SaudiManifestTransactionDocument newInstance() {
			return new SaudiManifestTransactionDocument();
		}

		/** The document of an XML file whose root element is this document's element. */
		public static SaudiManifestTransactionDocument parse(File inFile) throws IOException {
			return parseDocument(inFile, new SaudiManifestTransactionDocument());
		}
	}

	public SaudiManifestTransactionDocument.SaudiManifestTransaction getSaudiManifestTransaction() {
		return saudiManifestTransaction;
	}

	public void setSaudiManifestTransaction(SaudiManifestTransactionDocument.SaudiManifestTransaction inValue) {
		saudiManifestTransaction = inValue;
	}

	public SaudiManifestTransactionDocument.SaudiManifestTransaction addNewSaudiManifestTransaction() {
		saudiManifestTransaction = new SaudiManifestTransactionDocument.SaudiManifestTransaction();
		return saudiManifestTransaction;
	}

	public static class SaudiManifestTransaction extends EdiXmlBean {
		private String entityType;
		private SaudiBillOfLading ediSaudiBillOfLading;
		private SaudiContainer ediSaudiContainer;
		private SaudiVesselVisit ediSaudiVesseVisit;
		private final List<SaudiBlItem> ediBlItem = new ArrayList<>();

		public String getEntityType() {
			return entityType;
		}

		public void setEntityType(String inValue) {
			entityType = inValue;
		}

		public SaudiBillOfLading getEdiSaudiBillOfLading() {
			return ediSaudiBillOfLading;
		}

		public void setEdiSaudiBillOfLading(SaudiBillOfLading inValue) {
			ediSaudiBillOfLading = inValue;
		}

		public SaudiBillOfLading addNewEdiSaudiBillOfLading() {
			ediSaudiBillOfLading = new SaudiBillOfLading();
			return ediSaudiBillOfLading;
		}

		public SaudiContainer getEdiSaudiContainer() {
			return ediSaudiContainer;
		}

		public void setEdiSaudiContainer(SaudiContainer inValue) {
			ediSaudiContainer = inValue;
		}

		public SaudiContainer addNewEdiSaudiContainer() {
			ediSaudiContainer = new SaudiContainer();
			return ediSaudiContainer;
		}

		public SaudiVesselVisit getEdiSaudiVesseVisit() {
			return ediSaudiVesseVisit;
		}

		public void setEdiSaudiVesseVisit(SaudiVesselVisit inValue) {
			ediSaudiVesseVisit = inValue;
		}

		public SaudiVesselVisit addNewEdiSaudiVesseVisit() {
			ediSaudiVesseVisit = new SaudiVesselVisit();
			return ediSaudiVesseVisit;
		}

		public SaudiBlItem[] getEdiBlItemArray() {
			return ediBlItem.toArray(new SaudiBlItem[0]);
		}

		public SaudiBlItem getEdiBlItemArray(int inIndex) {
			return ediBlItem.get(inIndex);
		}

		public void setEdiBlItemArray(SaudiBlItem[] inValues) {
			ediBlItem.clear();
			ediBlItem.addAll(Arrays.asList(inValues));
		}

		public void setEdiBlItemArray(int inIndex, SaudiBlItem inValue) {
			ediBlItem.set(inIndex, inValue);
		}

		public SaudiBlItem addNewEdiBlItem() {
			SaudiBlItem v = new SaudiBlItem();
			ediBlItem.add(v);
			return v;
		}
	}
}
