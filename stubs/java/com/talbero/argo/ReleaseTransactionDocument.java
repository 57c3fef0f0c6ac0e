// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class ReleaseTransactionDocument {
	public ReleaseTransactionDocument() {}
	public static class ReleaseTransaction {
		public ReleaseTransaction() {}
		public Object getBondTruckingCompany() { return null; }
		public Object getBondedDestination() { return null; }
		public String getDescription() { return null; }
		public Object getEdiAdditionalEdiCodesArray() { return null; }
		public Object getEdiBondedDestination() { return null; }
		public String getEdiCode() { return null; }
		public Object getEdiReleaseIdentifierArray() { return null; }
		public com.talbero.argo.ShippingLine getEdiShippingLine() { return null; }
		public com.talbero.argo.EdiVesselVisit getEdiVesselVisit() { return null; }
		public Object getExamStatus() { return null; }
		public Object getInbondStatus() { return null; }
		public Object getIsResend() { return null; }
		public String getMsgReleaseNbr() { return null; }
		public String getMsgTypeId() { return null; }
		public String getMsgVersion() { return null; }
		public String getQty() { return null; }
		public String getReleaseIdentifierCategory() { return null; }
		public String getReleaseNotes() { return null; }
		public Object getReleasePostDate() { return null; }
		public String getReleaseQty() { return null; }
		public Object getReleaseReferenceId() { return null; }
		public Object getVesselCallFacility() { return null; }
	}
}
