// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class SaudiLoadPermitTransactionDocument {
	public SaudiLoadPermitTransactionDocument() {}
	public static class SaudiLoadPermitTransaction {
		public SaudiLoadPermitTransaction() {}
		public com.talbero.argo.SaudiBillOfLading getEdiBillOfLadding() { return null; }
		public com.talbero.argo.SaudiBlItem getEdiBlItem() { return null; }
		public com.talbero.argo.SaudiContainer getEdiContainer() { return null; }
		public com.talbero.argo.EdiLoadPermitItem getEdiLoadPermitItem() { return null; }
		public com.talbero.argo.SaudiVesselVisit getEdiOutboundVesselVisit() { return null; }
		public String getEntityType() { return null; }
	}
}
