// Stand-in for the host platform: the EDI document SaudiLoadPermitTransactionsDocument (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.io.File;
import java.io.IOException;

public class SaudiLoadPermitTransactionsDocument extends EdiXmlBean {
	private SaudiLoadPermitTransactionsDocument.SaudiLoadPermitTransactions saudiLoadPermitTransactions;

	public static final class Factory {
		public static SaudiLoadPermitTransactionsDocument newInstance() {
			return new SaudiLoadPermitTransactionsDocument();
		}

		/** The document of an XML file whose root element is this document's element. */
		public static SaudiLoadPermitTransactionsDocument parse(File inFile) throws IOException {
			return parseDocument(inFile, new SaudiLoadPermitTransactionsDocument());
		}
	}

	public SaudiLoadPermitTransactionsDocument.SaudiLoadPermitTransactions getSaudiLoadPermitTransactions() {
		return saudiLoadPermitTransactions;
	}

	public void setSaudiLoadPermitTransactions(SaudiLoadPermitTransactionsDocument.SaudiLoadPermitTransactions inValue) {
		saudiLoadPermitTransactions = inValue;
	}

	public SaudiLoadPermitTransactionsDocument.SaudiLoadPermitTransactions addNewSaudiLoadPermitTransactions() {
		saudiLoadPermitTransactions = new SaudiLoadPermitTransactionsDocument.SaudiLoadPermitTransactions();
		return saudiLoadPermitTransactions;
	}

	public static class SaudiLoadPermitTransactions extends EdiXmlBean {
		private SaudiLoadPermitTransactionDocument.SaudiLoadPermitTransaction saudiLoadPermitTransaction;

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
	}
}
