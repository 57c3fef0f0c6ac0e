// Stand-in for the host platform: the EDI XML element BlNotifyParty (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class BlNotifyParty extends EdiXmlBean {
	private String blNotifyPartyName;
	private String blNotifyPartyAddress1;
	private String blNotifyPartyContactNo1;

	public String getBlNotifyPartyName() {
		return blNotifyPartyName;
	}

	public void setBlNotifyPartyName(String inValue) {
		blNotifyPartyName = inValue;
	}

	public String getBlNotifyPartyAddress1() {
		return blNotifyPartyAddress1;
	}

	public void setBlNotifyPartyAddress1(String inValue) {
		blNotifyPartyAddress1 = inValue;
	}

	public String getBlNotifyPartyContactNo1() {
		return blNotifyPartyContactNo1;
	}

	public void setBlNotifyPartyContactNo1(String inValue) {
		blNotifyPartyContactNo1 = inValue;
	}
}
