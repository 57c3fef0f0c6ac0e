// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class BlTransactionsDocument {
	public BlTransactionsDocument() {}
	public com.talbero.argo.BlTransactionsDocument.BlTransactions addNewBlTransactions() { return null; }
	public com.talbero.argo.BlTransactionsDocument.BlTransactions getBlTransactions() { return null; }
	public static class BlTransactions {
		public BlTransactions() {}
		public Object addNewBlTransaction() { return null; }
		public Object getBlTransactionArray() { return null; }
		public java.util.List getEdiEquipmentList() { return null; }
	}
	public static class Factory {
		public Factory() {}
		public com.talbero.argo.BlTransactionsDocument newInstance() { return null; }
	}
}
