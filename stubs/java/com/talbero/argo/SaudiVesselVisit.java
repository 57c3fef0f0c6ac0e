// Stand-in for the host platform: the EDI XML element SaudiVesselVisit (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.util.Calendar;

public class SaudiVesselVisit extends EdiXmlBean {
	private String manifestNbr;
	private Calendar manifestDate;
	private String manifestCategory;
	private EdiVesselVisit vesselVisit;
	private EdiFacility loadFacility;
	private EdiFacility dischargeFacility;
	private EdiVesselVisit.VesselVisitFlexFields vesselVisitFlexFields;

	public String getManifestNbr() {
		return manifestNbr;
	}

	public void setManifestNbr(String inValue) {
		manifestNbr = inValue;
	}

	public Calendar getManifestDate() {
		return manifestDate;
	}

	public void setManifestDate(Calendar inValue) {
		manifestDate = inValue;
	}

	public String getManifestCategory() {
		return manifestCategory;
	}

	public void setManifestCategory(String inValue) {
		manifestCategory = inValue;
	}

	public EdiVesselVisit getVesselVisit() {
		return vesselVisit;
	}

	public void setVesselVisit(EdiVesselVisit inValue) {
		vesselVisit = inValue;
	}

	public EdiVesselVisit addNewVesselVisit() {
		vesselVisit = new EdiVesselVisit();
		return vesselVisit;
	}

	public EdiFacility getLoadFacility() {
		return loadFacility;
	}

	public void setLoadFacility(EdiFacility inValue) {
		loadFacility = inValue;
	}

	public EdiFacility addNewLoadFacility() {
		loadFacility = new EdiFacility();
		return loadFacility;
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

	public EdiVesselVisit.VesselVisitFlexFields getVesselVisitFlexFields() {
		return vesselVisitFlexFields;
	}

	public void setVesselVisitFlexFields(EdiVesselVisit.VesselVisitFlexFields inValue) {
		vesselVisitFlexFields = inValue;
	}

	public EdiVesselVisit.VesselVisitFlexFields addNewVesselVisitFlexFields() {
		vesselVisitFlexFields = new EdiVesselVisit.VesselVisitFlexFields();
		return vesselVisitFlexFields;
	}
}
