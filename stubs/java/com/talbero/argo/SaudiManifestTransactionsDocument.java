// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class SaudiManifestTransactionsDocument {
	public SaudiManifestTransactionsDocument() {}
	public com.talbero.argo.SaudiManifestTransactionsDocument.SaudiManifestTransactions getSaudiManifestTransactions() { return null; }
	public static class SaudiManifestTransactions {
		public SaudiManifestTransactions() {}
		public com.talbero.argo.SaudiManifestTransactionDocument.SaudiManifestTransaction getSaudiManifestTransaction() { return null; }
	}
}
