// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class ReleaseTransactionsDocument {
	public ReleaseTransactionsDocument() {}
	public com.talbero.argo.ReleaseTransactionsDocument.ReleaseTransactions getReleaseTransactions() { return null; }
	public static class ReleaseTransactions {
		public ReleaseTransactions() {}
		public Object getReleaseTransactionArray() { return null; }
	}
}
