// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class BlTransactionDocument {
	public BlTransactionDocument() {}
	public Object setBlTransaction(Object inArg0) { return null; }
	public static class BlTransaction {
		public BlTransaction() {}
		public com.talbero.argo.Consignee addNewConsignee() { return null; }
		public com.talbero.argo.EdiBillOfLading addNewEdiBillOfLading() { return null; }
		public com.talbero.argo.BlTransactionDocument.BlTransaction.EdiBlItemHolder addNewEdiBlItemHolder() { return null; }
		public com.talbero.argo.EdiVesselVisit addNewEdiVesselVisit() { return null; }
		public Object addNewInterchange() { return null; }
		public Object addNewShipper() { return null; }
		public Object getAgent() { return null; }
		public Object getBondedDestination() { return null; }
		public Object getConsignee() { return null; }
		public com.talbero.argo.Port getDestination() { return null; }
		public Object getDischargeFacility() { return null; }
		public Object getDischargePort1() { return null; }
		public Object getDischargePort2() { return null; }
		public com.talbero.argo.EdiBillOfLading getEdiBillOfLading() { return null; }
		public Object getEdiBlEquipmentArray() { return null; }
		public com.talbero.argo.BlTransactionDocument.BlTransaction.EdiBlItemHolder getEdiBlItemHolderArray() { return null; }
		public com.talbero.argo.BlTransactionDocument.BlTransaction.EdiBlItemHolder getEdiBlItemHolderArray(Object inArg0) { return null; }
		public com.talbero.argo.EdiVesselVisit getEdiVesselVisit() { return null; }
		public com.talbero.argo.Interchange getInterchange() { return null; }
		public Object getLoadPort() { return null; }
		public String getMsgFunction() { return null; }
		public com.talbero.argo.Port getOrigin() { return null; }
		public Object getRelayFacility() { return null; }
		public Object getShipper() { return null; }
		public Object setConsignee(Object inArg0) { return null; }
		public Object setMsgClass(Object inArg0) { return null; }
		public Object setMsgReferenceNbr(Object inArg0) { return null; }
		public Object setShipper(Object inArg0) { return null; }
		public static class EdiBlItemHolder {
			public EdiBlItemHolder() {}
			public com.talbero.argo.EdiBlEquipment addNewEdiBlEquipment() { return null; }
			public Object addNewEdiBlItem() { return null; }
			public Object getEdiBlEquipmentArray() { return null; }
			public Object getEdiBlItemArray() { return null; }
			public Object getEdiBlItemArray(Object inArg0) { return null; }
			public Object setEdiBlItemArray(Object inArg0, Object inArg1) { return null; }
		}
	}
	public static class Factory {
		public Factory() {}
		public com.talbero.argo.BlTransactionDocument newInstance() { return null; }
	}
}
