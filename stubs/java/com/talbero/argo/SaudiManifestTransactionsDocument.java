// Stand-in for the host platform: the EDI document SaudiManifestTransactionsDocument (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.io.File;
import java.io.IOException;

public class SaudiManifestTransactionsDocument extends EdiXmlBean {
	private SaudiManifestTransactionsDocument.SaudiManifestTransactions saudiManifestTransactions;

	public static final class Factory {
		public static SaudiManifestTransactionsDocument newInstance() {
			return new SaudiManifestTransactionsDocument();
		}

		/** The document of an XML file whose root element is this document's element. */
		public static SaudiManifestTransactionsDocument parse(File inFile) throws IOException {
			return parseDocument(inFile, new SaudiManifestTransactionsDocument());
		}
	}

	public SaudiManifestTransactionsDocument.SaudiManifestTransactions getSaudiManifestTransactions() {
		return saudiManifestTransactions;
	}

	public void setSaudiManifestTransactions(SaudiManifestTransactionsDocument.SaudiManifestTransactions inValue) {
		saudiManifestTransactions = inValue;
	}

	public SaudiManifestTransactionsDocument.SaudiManifestTransactions addNewSaudiManifestTransactions() {
		saudiManifestTransactions = new SaudiManifestTransactionsDocument.SaudiManifestTransactions();
		return saudiManifestTransactions;
	}

	public static class SaudiManifestTransactions extends EdiXmlBean {
		private SaudiManifestTransactionDocument.SaudiManifestTransaction saudiManifestTransaction;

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
	}
}
