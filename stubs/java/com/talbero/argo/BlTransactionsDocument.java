// Stand-in for the host platform: the EDI document BlTransactionsDocument (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BlTransactionsDocument extends EdiXmlBean {
	private BlTransactionsDocument.BlTransactions blTransactions;

	public static final class Factory {
		public static BlTransactionsDocument newInstance() {
			return new BlTransactionsDocument();
		}

		/** The document of an XML file whose root element is this document's element. */
		public static BlTransactionsDocument parse(File inFile) throws IOException {
			return parseDocument(inFile, new BlTransactionsDocument());
		}
	}

	public BlTransactionsDocument.BlTransactions getBlTransactions() {
		return blTransactions;
	}

	public void setBlTransactions(BlTransactionsDocument.BlTransactions inValue) {
		blTransactions = inValue;
	}

	public BlTransactionsDocument.BlTransactions addNewBlTransactions() {
		blTransactions = new BlTransactionsDocument.BlTransactions();
		return blTransactions;
	}

	public static class BlTransactions extends EdiXmlBean {
		private final List<BlTransactionDocument.BlTransaction> blTransaction = new ArrayList<>();
		private final List<EdiEquipmentDetail> ediEquipment = new ArrayList<>();

		public BlTransactionDocument.BlTransaction[] getBlTransactionArray() {
			return blTransaction.toArray(new BlTransactionDocument.BlTransaction[0]);
		}

		public BlTransactionDocument.BlTransaction getBlTransactionArray(int inIndex) {
			return blTransaction.get(inIndex);
		}

		public void setBlTransactionArray(BlTransactionDocument.BlTransaction[] inValues) {
			blTransaction.clear();
			blTransaction.addAll(Arrays.asList(inValues));
		}

		public void setBlTransactionArray(int inIndex, BlTransactionDocument.BlTransaction inValue) {
			blTransaction.set(inIndex, inValue);
		}

		public BlTransactionDocument.BlTransaction addNewBlTransaction() {
			BlTransactionDocument.BlTransaction v = new BlTransactionDocument.BlTransaction();
			blTransaction.add(v);
			return v;
		}

		public List<EdiEquipmentDetail> getEdiEquipmentList() {
			return ediEquipment;
		}

		public EdiEquipmentDetail addNewEdiEquipment() {
			EdiEquipmentDetail v = new EdiEquipmentDetail();
			ediEquipment.add(v);
			return v;
		}
	}
}
