// Stand-in for the host platform: the EDI document ReleaseTransactionsDocument (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReleaseTransactionsDocument extends EdiXmlBean {
	private ReleaseTransactionsDocument.ReleaseTransactions releaseTransactions;

	public static final class Factory {
		public static ReleaseTransactionsDocument newInstance() {
			return new ReleaseTransactionsDocument();
		}

		/** The document of an XML file whose root element is this document's element. */
		public static ReleaseTransactionsDocument parse(File inFile) throws IOException {
			// A malformed file fails here with IOException, and a root of another name leaves
			// releaseTransactions null without error, whereas the XMLBeans factory throws
			// XmlException in both cases.
			return parseDocument(inFile, new ReleaseTransactionsDocument());
		}
	}

	public ReleaseTransactionsDocument.ReleaseTransactions getReleaseTransactions() {
		return releaseTransactions;
	}

	public void setReleaseTransactions(ReleaseTransactionsDocument.ReleaseTransactions inValue) {
		releaseTransactions = inValue;
	}

	public ReleaseTransactionsDocument.ReleaseTransactions addNewReleaseTransactions() {
		releaseTransactions = new ReleaseTransactionsDocument.ReleaseTransactions();
		return releaseTransactions;
	}

	public static class ReleaseTransactions extends EdiXmlBean {
		private final List<ReleaseTransactionDocument.ReleaseTransaction> releaseTransaction = new ArrayList<>();

		public ReleaseTransactionDocument.ReleaseTransaction[] getReleaseTransactionArray() {
			return releaseTransaction.toArray(new ReleaseTransactionDocument.ReleaseTransaction[0]);
		}

		public ReleaseTransactionDocument.ReleaseTransaction getReleaseTransactionArray(int inIndex) {
			return releaseTransaction.get(inIndex);
		}

		public void setReleaseTransactionArray(ReleaseTransactionDocument.ReleaseTransaction[] inValues) {
			releaseTransaction.clear();
			releaseTransaction.addAll(Arrays.asList(inValues));
		}

		public void setReleaseTransactionArray(int inIndex, ReleaseTransactionDocument.ReleaseTransaction inValue) {
			releaseTransaction.set(inIndex, inValue);
		}

		public ReleaseTransactionDocument.ReleaseTransaction addNewReleaseTransaction() {
			ReleaseTransactionDocument.ReleaseTransaction v = new ReleaseTransactionDocument.ReleaseTransaction();
			releaseTransaction.add(v);
			return v;
		}
	}
}
