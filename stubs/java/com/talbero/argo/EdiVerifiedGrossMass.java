// Stand-in for the host platform: the EDI XML element EdiVerifiedGrossMass (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.util.Calendar;

public class EdiVerifiedGrossMass extends EdiXmlBean {
	private String verifiedGrossWt;
	private String verifiedGrossWtUnit;
	private Calendar verifiedDate;
	private String verifiedParty;

	public String getVerifiedGrossWt() {
		return verifiedGrossWt;
	}

	public void setVerifiedGrossWt(String inValue) {
		verifiedGrossWt = inValue;
	}

	public String getVerifiedGrossWtUnit() {
		return verifiedGrossWtUnit;
	}

	public void setVerifiedGrossWtUnit(String inValue) {
		verifiedGrossWtUnit = inValue;
	}

	public Calendar getVerifiedDate() {
		return verifiedDate;
	}

	public void setVerifiedDate(Calendar inValue) {
		verifiedDate = inValue;
	}

	public String getVerifiedParty() {
		return verifiedParty;
	}

	public void setVerifiedParty(String inValue) {
		verifiedParty = inValue;
	}
}
