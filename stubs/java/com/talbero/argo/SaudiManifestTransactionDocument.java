// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class SaudiManifestTransactionDocument {
	public SaudiManifestTransactionDocument() {}
	public static class SaudiManifestTransaction {
		public SaudiManifestTransaction() {}
		public Object getEdiBlItemArray(Object inArg0) { return null; }
		public Object getEdiSaudiBillOfLading() { return null; }
		public Object getEdiSaudiContainer() { return null; }
		public com.talbero.argo.SaudiVesselVisit getEdiSaudiVesseVisit() { return null; }
		public String getEntityType() { return null; }
	}
}
