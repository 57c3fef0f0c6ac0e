// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class SaudiLoadPermitTransactionsDocument {
	public SaudiLoadPermitTransactionsDocument() {}
	public com.talbero.argo.SaudiLoadPermitTransactionsDocument.SaudiLoadPermitTransactions getSaudiLoadPermitTransactions() { return null; }
	public static class SaudiLoadPermitTransactions {
		public SaudiLoadPermitTransactions() {}
		public com.talbero.argo.SaudiLoadPermitTransactionDocument.SaudiLoadPermitTransaction getSaudiLoadPermitTransaction() { return null; }
	}
}
