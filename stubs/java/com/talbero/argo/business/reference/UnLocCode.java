// Stand-in for the host platform: a UN/LOCODE with its place name.
package com.talbero.argo.business.reference;

import java.io.Serializable;

public class UnLocCode implements Serializable {
	private String unlocId;
	private String unlocPlaceName;

	public UnLocCode() {
	}

	public UnLocCode(String inUnlocId, String inPlaceName) {
		unlocId = inUnlocId;
		unlocPlaceName = inPlaceName;
	}

	public String getUnlocId() {
		return unlocId;
	}

	public void setUnlocId(String inUnlocId) {
		unlocId = inUnlocId;
	}

	public String getUnlocPlaceName() {
		return unlocPlaceName;
	}

	public void setUnlocPlaceName(String inUnlocPlaceName) {
		unlocPlaceName = inUnlocPlaceName;
	}
}
