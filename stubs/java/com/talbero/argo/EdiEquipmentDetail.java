// Stand-in for the host platform: the EDI XML element EdiEquipmentDetail (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class EdiEquipmentDetail extends EdiXmlBean {
	private EdiContainer ediContainer;
	private EdiFlexFields ediFlexFields;
	private ReeferRqmnts ediReeferRqmnts;
	private EdiVesselVisit ediVesselVisit;
	private EdiFacility relayFacility;

	public EdiContainer getEdiContainer() {
		return ediContainer;
	}

	/**
	 * Holds the caller's object rather than copying its content into the document as a generated
	 * XML bean setter does.
	 */
	public void setEdiContainer(EdiContainer inValue) {
		ediContainer = inValue;
	}

	public EdiContainer addNewEdiContainer() {
		ediContainer = new EdiContainer();
		return ediContainer;
	}

	public EdiFlexFields getEdiFlexFields() {
		return ediFlexFields;
	}

	public void setEdiFlexFields(EdiFlexFields inValue) {
		ediFlexFields = inValue;
	}

	public EdiFlexFields addNewEdiFlexFields() {
		ediFlexFields = new EdiFlexFields();
		return ediFlexFields;
	}

	public ReeferRqmnts getEdiReeferRqmnts() {
		return ediReeferRqmnts;
	}

	public void setEdiReeferRqmnts(ReeferRqmnts inValue) {
		ediReeferRqmnts = inValue;
	}

	public ReeferRqmnts addNewEdiReeferRqmnts() {
		ediReeferRqmnts = new ReeferRqmnts();
		return ediReeferRqmnts;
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
}
