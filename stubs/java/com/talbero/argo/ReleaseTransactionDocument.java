// Stand-in for the host platform: the EDI document ReleaseTransactionDocument (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ReleaseTransactionDocument extends EdiXmlBean {
	private ReleaseTransactionDocument.ReleaseTransaction releaseTransaction;

	public static final class Factory {
		public static ReleaseTransactionDocument newInstance() {
			return new ReleaseTransactionDocument();
		}

		/** The document of an XML file whose root element is this document's element. */
		public static ReleaseTransactionDocument parse(File inFile) throws IOException {
			// Malformed XML fails here with an IOException that wraps the JDOM error, while the
			// XMLBeans factory parse throws XmlException for it. A root element of another name
			// leaves the document empty with no error, where XMLBeans rejects it with
			// XmlException. So a catch for XmlException never fires against this stub.
			return parseDocument(inFile, new ReleaseTransactionDocument());
		}
	}

	public ReleaseTransactionDocument.ReleaseTransaction getReleaseTransaction() {
		return releaseTransaction;
	}

	public void setReleaseTransaction(ReleaseTransactionDocument.ReleaseTransaction inValue) {
		releaseTransaction = inValue;
	}

	public ReleaseTransactionDocument.ReleaseTransaction addNewReleaseTransaction() {
		releaseTransaction = new ReleaseTransactionDocument.ReleaseTransaction();
		return releaseTransaction;
	}

	/**
	 * Bean setters here, both the single ones and the array ones, keep the passed objects
	 * themselves rather than copies as XMLBeans does. An edit made to a port, vessel visit or code
	 * after it has been set therefore still changes this transaction in this stub only.
	 */
	public static class ReleaseTransaction extends EdiXmlBean {
		private String msgTypeId;
		private String msgVersion;
		private String msgReleaseNbr;
		private String msgFunction;
		private Object isResend;
		private String ediCode;
		private String description;
		private String releaseNotes;
		private Calendar releasePostDate;
		private String releaseQty;
		private String qty;
		private String releaseReferenceId;
		private String releaseIdentifierCategory;
		private String examStatus;
		private String inbondStatus;
		private Port bondedDestination;
		private String ediBondedDestination;
		private TruckingCompany bondTruckingCompany;
		private ShippingLine ediShippingLine;
		private EdiVesselVisit ediVesselVisit;
		private EdiFacility vesselCallFacility;
		private final List<EdiCode> ediAdditionalEdiCodes = new ArrayList<>();
		private final List<EdiReleaseIdentifier> ediReleaseIdentifier = new ArrayList<>();

		public String getMsgTypeId() {
			return msgTypeId;
		}

		public void setMsgTypeId(String inValue) {
			msgTypeId = inValue;
		}

		public String getMsgVersion() {
			return msgVersion;
		}

		public void setMsgVersion(String inValue) {
			msgVersion = inValue;
		}

		public String getMsgReleaseNbr() {
			return msgReleaseNbr;
		}

		public void setMsgReleaseNbr(String inValue) {
			msgReleaseNbr = inValue;
		}

		public String getMsgFunction() {
			return msgFunction;
		}

		public void setMsgFunction(String inValue) {
			msgFunction = inValue;
		}

		public Object getIsResend() {
			return isResend;
		}

		public void setIsResend(Object inValue) {
			isResend = inValue;
		}

		public String getEdiCode() {
			return ediCode;
		}

		public void setEdiCode(String inValue) {
			ediCode = inValue;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String inValue) {
			description = inValue;
		}

		public String getReleaseNotes() {
			return releaseNotes;
		}

		public void setReleaseNotes(String inValue) {
			releaseNotes = inValue;
		}

		public Calendar getReleasePostDate() {
			return releasePostDate;
		}

		public void setReleasePostDate(Calendar inValue) {
			releasePostDate = inValue;
		}

		public String getReleaseQty() {
			return releaseQty;
		}

		public void setReleaseQty(String inValue) {
			releaseQty = inValue;
		}

		public String getQty() {
			return qty;
		}

		public void setQty(String inValue) {
			qty = inValue;
		}

		public String getReleaseReferenceId() {
			return releaseReferenceId;
		}

		public void setReleaseReferenceId(String inValue) {
			releaseReferenceId = inValue;
		}

		public String getReleaseIdentifierCategory() {
			return releaseIdentifierCategory;
		}

		public void setReleaseIdentifierCategory(String inValue) {
			releaseIdentifierCategory = inValue;
		}

		public String getExamStatus() {
			return examStatus;
		}

		public void setExamStatus(String inValue) {
			examStatus = inValue;
		}

		public String getInbondStatus() {
			return inbondStatus;
		}

		public void setInbondStatus(String inValue) {
			inbondStatus = inValue;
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

		public String getEdiBondedDestination() {
			return ediBondedDestination;
		}

		public void setEdiBondedDestination(String inValue) {
			ediBondedDestination = inValue;
		}

		public TruckingCompany getBondTruckingCompany() {
			return bondTruckingCompany;
		}

		public void setBondTruckingCompany(TruckingCompany inValue) {
			bondTruckingCompany = inValue;
		}

		public TruckingCompany addNewBondTruckingCompany() {
			bondTruckingCompany = new TruckingCompany();
			return bondTruckingCompany;
		}

		public ShippingLine getEdiShippingLine() {
			return ediShippingLine;
		}

		public void setEdiShippingLine(ShippingLine inValue) {
			ediShippingLine = inValue;
		}

		public ShippingLine addNewEdiShippingLine() {
			ediShippingLine = new ShippingLine();
			return ediShippingLine;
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

		public EdiFacility getVesselCallFacility() {
			return vesselCallFacility;
		}

		public void setVesselCallFacility(EdiFacility inValue) {
			vesselCallFacility = inValue;
		}

		public EdiFacility addNewVesselCallFacility() {
			vesselCallFacility = new EdiFacility();
			return vesselCallFacility;
		}

		public EdiCode[] getEdiAdditionalEdiCodesArray() {
			return ediAdditionalEdiCodes.toArray(new EdiCode[0]);
		}

		public EdiCode getEdiAdditionalEdiCodesArray(int inIndex) {
			return ediAdditionalEdiCodes.get(inIndex);
		}

		public void setEdiAdditionalEdiCodesArray(EdiCode[] inValues) {
			ediAdditionalEdiCodes.clear();
			ediAdditionalEdiCodes.addAll(Arrays.asList(inValues));
		}

		public void setEdiAdditionalEdiCodesArray(int inIndex, EdiCode inValue) {
			ediAdditionalEdiCodes.set(inIndex, inValue);
		}

		public EdiCode addNewEdiAdditionalEdiCodes() {
			EdiCode v = new EdiCode();
			ediAdditionalEdiCodes.add(v);
			return v;
		}

		public EdiReleaseIdentifier[] getEdiReleaseIdentifierArray() {
			return ediReleaseIdentifier.toArray(new EdiReleaseIdentifier[0]);
		}

		public EdiReleaseIdentifier getEdiReleaseIdentifierArray(int inIndex) {
			return ediReleaseIdentifier.get(inIndex);
		}

		public void setEdiReleaseIdentifierArray(EdiReleaseIdentifier[] inValues) {
			ediReleaseIdentifier.clear();
			ediReleaseIdentifier.addAll(Arrays.asList(inValues));
		}

		public void setEdiReleaseIdentifierArray(int inIndex, EdiReleaseIdentifier inValue) {
			ediReleaseIdentifier.set(inIndex, inValue);
		}

		public EdiReleaseIdentifier addNewEdiReleaseIdentifier() {
			EdiReleaseIdentifier v = new EdiReleaseIdentifier();
			ediReleaseIdentifier.add(v);
			return v;
		}
	}
}
