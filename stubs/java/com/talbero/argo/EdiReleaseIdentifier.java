// Stand-in for the host platform: the EDI XML element EdiReleaseIdentifier (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EdiReleaseIdentifier extends EdiXmlBean {
	private String releaseIdentifierNbr;
	private final List<EdiCode> ediAdditionalEdiCodes = new ArrayList<>();

	public String getReleaseIdentifierNbr() {
		return releaseIdentifierNbr;
	}

	public void setReleaseIdentifierNbr(String inValue) {
		releaseIdentifierNbr = inValue;
	}

	public EdiCode[] getEdiAdditionalEdiCodesArray() {
		return ediAdditionalEdiCodes.toArray(new EdiCode[0]);
	}

	public EdiCode getEdiAdditionalEdiCodesArray(int inIndex) {
		return ediAdditionalEdiCodes.get(inIndex);
	}

	/**
	 * Keeps the passed beans themselves, while XMLBeans setters copy them, so later edits to an
	 * argument would not show there.
	 */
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
}
