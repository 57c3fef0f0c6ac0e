// Stand-in for the host platform: the EDI document BlTransactionDocument (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BlTransactionDocument extends EdiXmlBean {
	private BlTransactionDocument.BlTransaction blTransaction;

	public static final class Factory {
		public static BlTransactionDocument newInstance() {
			return new BlTransactionDocument();
		}

		/** The document of an XML file whose root element is this document's element. */
		public static BlTransactionDocument parse(File inFile) throws IOException {
			return parseDocument(inFile, new BlTransactionDocument());
		}
	}

	public BlTransactionDocument.BlTransaction getBlTransaction() {
		return blTransaction;
	}

	public void setBlTransaction(BlTransactionDocument.BlTransaction inValue) {
		blTransaction = inValue;
	}

	public BlTransactionDocument.BlTransaction addNewBlTransaction() {
		blTransaction = new BlTransactionDocument.BlTransaction();
		return blTransaction;
	}

	public static class BlTransaction extends EdiXmlBean {
		private String msgClass;
		private String msgFunction;
		private String msgReferenceNbr;
		private Interchange interchange;
		private EdiVesselVisit ediVesselVisit;
		private EdiBillOfLading ediBillOfLading;
		private Shipper shipper;
		private Consignee consignee;
		private EdiAgent agent;
		private Port bondedDestination;
		private Port origin;
		private Port destination;
		private Port loadPort;
		private Port dischargePort1;
		private Port dischargePort2;
		private EdiFacility dischargeFacility;
		private EdiFacility relayFacility;
		private final List<BlTransactionDocument.BlTransaction.EdiBlItemHolder> ediBlItemHolder = new ArrayList<>();
		private final List<EdiBlEquipment> ediBlEquipment = new ArrayList<>();

		public String getMsgClass() {
			return msgClass;
		}

		public void setMsgClass(String inValue) {
			msgClass = inValue;
		}

		public String getMsgFunction() {
			return msgFunction;
		}

		public void setMsgFunction(String inValue) {
			msgFunction = inValue;
		}

		public String getMsgReferenceNbr() {
			return msgReferenceNbr;
		}

		public void setMsgReferenceNbr(String inValue) {
			msgReferenceNbr = inValue;
		}

		public Interchange getInterchange() {
			return interchange;
		}

		public void setInterchange(Interchange inValue) {
			interchange = inValue;
		}

		public Interchange addNewInterchange() {
			interchange = new Interchange();
			return interchange;
		}

		public EdiVesselVisit getEdiVesselVisit() {
			return ediVesselVisit;
		}

		public void setEdiVesselVisit(EdiVesselVisit inValue) {
			ediVesselVisit = inValue;
		}

		public EdiVesselVisit addNewEdiVesselVisit() {
			ediVesselVisit = new EdiVesselVisit();
			return ediVesselVisit;
		}

		public EdiBillOfLading getEdiBillOfLading() {
			return ediBillOfLading;
		}

		public void setEdiBillOfLading(EdiBillOfLading inValue) {
			ediBillOfLading = inValue;
		}

		public EdiBillOfLading addNewEdiBillOfLading() {
			ediBillOfLading = new EdiBillOfLading();
			return ediBillOfLading;
		}

		public Shipper getShipper() {
			return shipper;
		}

		public void setShipper(Shipper inValue) {
			shipper = inValue;
		}

		public Shipper addNewShipper() {
			shipper = new Shipper();
			return shipper;
		}

		public Consignee getConsignee() {
			return consignee;
		}

		public void setConsignee(Consignee inValue) {
			consignee = inValue;
		}

		public Consignee addNewConsignee() {
			consignee = new Consignee();
			return consignee;
		}

		public EdiAgent getAgent() {
			return agent;
		}

		public void setAgent(EdiAgent inValue) {
			agent = inValue;
		}

		public EdiAgent addNewAgent() {
			agent = new EdiAgent();
			return agent;
		}

		public Port getBondedDestination() {
			return bondedDestination;
		}

		public void setBondedDestination(Port inValue) {
			bondedDestination = inValue;
		}

		public Port addNewBondedDestination() {
			bondedDestination = new Port();
			return bondedDestination;
		}

		public Port getOrigin() {
			return origin;
		}

		public void setOrigin(Port inValue) {
			origin = inValue;
		}

		public Port addNewOrigin() {
			origin = new Port();
			return origin;
		}

		public Port getDestination() {
			return destination;
		}

		public void setDestination(Port inValue) {
			destination = inValue;
		}

		public Port addNewDestination() {
			destination = new Port();
			return destination;
		}

		public Port getLoadPort() {
			return loadPort;
		}

		public void setLoadPort(Port inValue) {
			loadPort = inValue;
		}

		public Port addNewLoadPort() {
			loadPort = new Port();
			return loadPort;
		}

		public Port getDischargePort1() {
			return dischargePort1;
		}

		public void setDischargePort1(Port inValue) {
			dischargePort1 = inValue;
		}

		public Port addNewDischargePort1() {
			dischargePort1 = new Port();
			return dischargePort1;
		}

		public Port getDischargePort2() {
			return dischargePort2;
		}

		public void setDischargePort2(Port inValue) {
			dischargePort2 = inValue;
		}

		public Port addNewDischargePort2() {
			dischargePort2 = new Port();
			return dischargePort2;
		}

		public EdiFacility getDischargeFacility() {
			return dischargeFacility;
		}

		public void setDischargeFacility(EdiFacility inValue) {
			dischargeFacility = inValue;
		}

		public EdiFacility addNewDischargeFacility() {
			dischargeFacility = new EdiFacility();
			return dischargeFacility;
		}

		public EdiFacility getRelayFacility() {
			return relayFacility;
		}

		public void setRelayFacility(EdiFacility inValue) {
			relayFacility = inValue;
		}

		public EdiFacility addNewRelayFacility() {
			relayFacility = new EdiFacility();
			return relayFacility;
		}

		public BlTransactionDocument.BlTransaction.EdiBlItemHolder[] getEdiBlItemHolderArray() {
			return ediBlItemHolder.toArray(new BlTransactionDocument.BlTransaction.EdiBlItemHolder[0]);
		}

		public BlTransactionDocument.BlTransaction.EdiBlItemHolder getEdiBlItemHolderArray(int inIndex) {
			return ediBlItemHolder.get(inIndex);
		}

		public void setEdiBlItemHolderArray(BlTransactionDocument.BlTransaction.EdiBlItemHolder[] inValues) {
			ediBlItemHolder.clear();
			ediBlItemHolder.addAll(Arrays.asList(inValues));
		}

		public void setEdiBlItemHolderArray(int inIndex, BlTransactionDocument.BlTransaction.EdiBlItemHolder inValue) {
			ediBlItemHolder.set(inIndex, inValue);
		}

		public BlTransactionDocument.BlTransaction.EdiBlItemHolder addNewEdiBlItemHolder() {
			BlTransactionDocument.BlTransaction.EdiBlItemHolder v = new BlTransactionDocument.BlTransaction.EdiBlItemHolder();
			ediBlItemHolder.add(v);
			return v;
		}

		public EdiBlEquipment[] getEdiBlEquipmentArray() {
			return ediBlEquipment.toArray(new EdiBlEquipment[0]);
		}

		public EdiBlEquipment getEdiBlEquipmentArray(int inIndex) {
			return ediBlEquipment.get(inIndex);
		}

		public void setEdiBlEquipmentArray(EdiBlEquipment[] inValues) {
			ediBlEquipment.clear();
			ediBlEquipment.addAll(Arrays.asList(inValues));
		}

		public void setEdiBlEquipmentArray(int inIndex, EdiBlEquipment inValue) {
			ediBlEquipment.set(inIndex, inValue);
		}

		public EdiBlEquipment addNewEdiBlEquipment() {
			EdiBlEquipment v = new EdiBlEquipment();
			ediBlEquipment.add(v);
			return v;
		}

		public static class EdiBlItemHolder extends EdiXmlBean {
			private final List<EdiBlItem> ediBlItem = new ArrayList<>();
			private final List<EdiBlEquipment> ediBlEquipment = new ArrayList<>();

			public EdiBlItem[] getEdiBlItemArray() {
				return ediBlItem.toArray(new EdiBlItem[0]);
			}

			public EdiBlItem getEdiBlItemArray(int inIndex) {
				return ediBlItem.get(inIndex);
			}

			public void setEdiBlItemArray(EdiBlItem[] inValues) {
				ediBlItem.clear();
				ediBlItem.addAll(Arrays.asList(inValues));
			}

			public void setEdiBlItemArray(int inIndex, EdiBlItem inValue) {
				ediBlItem.set(inIndex, inValue);
			}

			public EdiBlItem addNewEdiBlItem() {
				EdiBlItem v = new EdiBlItem();
				ediBlItem.add(v);
				return v;
			}

			public EdiBlEquipment[] getEdiBlEquipmentArray() {
				return ediBlEquipment.toArray(new EdiBlEquipment[0]);
			}

			public EdiBlEquipment getEdiBlEquipmentArray(int inIndex) {
				return ediBlEquipment.get(inIndex);
			}

			public void setEdiBlEquipmentArray(EdiBlEquipment[] inValues) {
				ediBlEquipment.clear();
				ediBlEquipment.addAll(Arrays.asList(inValues));
			}

			public void setEdiBlEquipmentArray(int inIndex, EdiBlEquipment inValue) {
				ediBlEquipment.set(inIndex, inValue);
			}

			public EdiBlEquipment addNewEdiBlEquipment() {
				EdiBlEquipment v = new EdiBlEquipment();
				ediBlEquipment.add(v);
				return v;
			}
		}
	}
}
