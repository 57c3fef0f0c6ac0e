// Stand-in for the host platform: the EDI document SaudiLoadPermitTransactionDocument (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.io.File;
import java.io.IOException;

public class SaudiLoadPermitTransactionDocument extends EdiXmlBean {
	private SaudiLoadPermitTransactionDocument.SaudiLoadPermitTransaction saudiLoadPermitTransaction;

	public static final class Factory {
		public static SaudiLoadPermitTransactionDocument newInstance() {
			return new SaudiLoadPermitTransactionDocument();
		}

		/** The document of an XML file whose root element is this document's element. */
		public static SaudiLoadPermitTransactionDocument parse(File inFile) throws IOException {
			return parseDocument(inFile, new SaudiLoadPermitTransactionDocument());
		}
	}

	public SaudiLoadPermitTransactionDocument.SaudiLoadPermitTransaction getSaudiLoadPermitTransaction() {
		return saudiLoadPermitTransaction;
	}

	public void setSaudiLoadPermitTransaction(SaudiLoadPermitTransactionDocument.SaudiLoadPermitTransaction inValue) {
		saudiLoadPermitTransaction = inValue;
	}

	public SaudiLoadPermitTransactionDocument.SaudiLoadPermitTransaction addNewSaudiLoadPermitTransaction() {
		saudiLoadPermitTransaction = new SaudiLoadPermitTransactionDocument.SaudiLoadPermitTransaction();
		return saudiLoadPermitTransaction;
	}

	public static class SaudiLoadPermitTransaction extends EdiXmlBean {
		private String entityType;
		private SaudiBillOfLading ediBillOfLadding;
		private SaudiBlItem ediBlItem;
		private SaudiContainer ediContainer;
		private EdiLoadPermitItem ediLoadPermitItem;
		private SaudiVesselVisit ediOutboundVesselVisit;

		public String getEntityType() {
			return entityType;
		}

		public void setEntityType(String inValue) {
			entityType = inValue;
		}

		public SaudiBillOfLading getEdiBillOfLadding() {
			return ediBillOfLadding;
		}

		public void setEdiBillOfLadding(SaudiBillOfLading inValue) {
			ediBillOfLadding = inValue;
		}

		public SaudiBillOfLading addNewEdiBillOfLadding() {
			ediBillOfLadding = new SaudiBillOfLading();
			return ediBillOfLadding;
		}

		public SaudiBlItem getEdiBlItem() {
			return ediBlItem;
		}

		public void setEdiBlItem(SaudiBlItem inValue) {
			ediBlItem = inValue;
		}

		public SaudiBlItem addNewEdiBlItem() {
			ediBlItem = new SaudiBlItem();
			return ediBlItem;
		}

		public SaudiContainer getEdiContainer() {
			return ediContainer;
		}

		public void setEdiContainer(SaudiContainer inValue) {
			ediContainer = inValue;
		}

		public SaudiContainer addNewEdiContainer() {
			ediContainer = new SaudiContainer();
			return ediContainer;
		}

		public EdiLoadPermitItem getEdiLoadPermitItem() {
			return ediLoadPermitItem;
		}

		public void setEdiLoadPermitItem(EdiLoadPermitItem inValue) {
			ediLoadPermitItem = inValue;
		}

		public EdiLoadPermitItem addNewEdiLoadPermitItem() {
			ediLoadPermitItem = new EdiLoadPermitItem();
			return ediLoadPermitItem;
		}

		public SaudiVesselVisit getEdiOutboundVesselVisit() {
			return ediOutboundVesselVisit;
		}

		public void setEdiOutboundVesselVisit(SaudiVesselVisit inValue) {
			ediOutboundVesselVisit = inValue;
		}

		public SaudiVesselVisit addNewEdiOutboundVesselVisit() {
			ediOutboundVesselVisit = new SaudiVesselVisit();
			return ediOutboundVesselVisit;
		}
	}
}
