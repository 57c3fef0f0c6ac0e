// Stand-in for the host platform: a release map: for a message type/version, an EDI code and the hold/permission (flag type) it applies or releases.
package com.talbero.argo.business.model;

import com.talbero.argo.business.api.IReleaseMap;
import com.talbero.argo.business.atoms.EdiReleaseMapCarrierMatchEnum;
import com.talbero.argo.business.atoms.EdiReleaseMapModifyQuantityEnum;
import com.talbero.argo.business.atoms.EdiReleaseMapQuantityMatchEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EdiReleaseMap extends HibernatingEntity implements IReleaseMap {
	private Long edirelmapGkey;
	private String edirelmapMsgTypeId;
	private String edirelmapMsgVersion;
	private String edirelmapMsgReleaseNbr;
	private String edirelmapEdiCode;
	private LogicalEntityEnum edirelmapLogicalEntity;
	private Long edirelmapFlagType;
	private Boolean edirelmapIsHold;
	private Boolean edirelmapIsQuantityNegative;
	private EdiReleaseMapQuantityMatchEnum edirelmapMatchQty;
	private EdiReleaseMapModifyQuantityEnum edirelmapModifyQty;
	private EdiReleaseMapCarrierMatchEnum edirelmapReleaseCarrierMatch;
	private String edirelmapDependentCodes;

	/** The dependent codes, given comma-separated. */
	public List<String> getEdirelmapDependentCodesList() {
		return edirelmapDependentCodes == null || edirelmapDependentCodes.trim().isEmpty() ? new ArrayList<>()
				: new ArrayList<>(Arrays.asList(edirelmapDependentCodes.trim().split("\\s*,\\s*")));
	}

	public Serializable getPrimaryKey() {
		return edirelmapGkey;
	}

	public Long getEdirelmapGkey() {
		return edirelmapGkey;
	}

	public void setEdirelmapGkey(Long inValue) {
		edirelmapGkey = inValue;
	}

	public String getEdirelmapMsgTypeId() {
		return edirelmapMsgTypeId;
	}

	public void setEdirelmapMsgTypeId(String inValue) {
		edirelmapMsgTypeId = inValue;
	}

	public String getEdirelmapMsgVersion() {
		return edirelmapMsgVersion;
	}

	public void setEdirelmapMsgVersion(String inValue) {
		edirelmapMsgVersion = inValue;
	}

	public String getEdirelmapMsgReleaseNbr() {
		return edirelmapMsgReleaseNbr;
	}

	public void setEdirelmapMsgReleaseNbr(String inValue) {
		edirelmapMsgReleaseNbr = inValue;
	}

	public String getEdirelmapEdiCode() {
		return edirelmapEdiCode;
	}

	public void setEdirelmapEdiCode(String inValue) {
		edirelmapEdiCode = inValue;
	}

	public LogicalEntityEnum getEdirelmapLogicalEntity() {
		return edirelmapLogicalEntity;
	}

	public void setEdirelmapLogicalEntity(LogicalEntityEnum inValue) {
		edirelmapLogicalEntity = inValue;
	}

	public Long getEdirelmapFlagType() {
		return edirelmapFlagType;
	}

	public void setEdirelmapFlagType(Long inValue) {
		edirelmapFlagType = inValue;
	}

	public Boolean getEdirelmapIsHold() {
		return edirelmapIsHold;
	}

	public void setEdirelmapIsHold(Boolean inValue) {
		edirelmapIsHold = inValue;
	}

	public Boolean getEdirelmapIsQuantityNegative() {
		return edirelmapIsQuantityNegative;
	}

	public void setEdirelmapIsQuantityNegative(Boolean inValue) {
		edirelmapIsQuantityNegative = inValue;
	}

	public EdiReleaseMapQuantityMatchEnum getEdirelmapMatchQty() {
		return edirelmapMatchQty;
	}

	public void setEdirelmapMatchQty(EdiReleaseMapQuantityMatchEnum inValue) {
		edirelmapMatchQty = inValue;
	}

	public EdiReleaseMapModifyQuantityEnum getEdirelmapModifyQty() {
		return edirelmapModifyQty;
	}

	public void setEdirelmapModifyQty(EdiReleaseMapModifyQuantityEnum inValue) {
		edirelmapModifyQty = inValue;
	}

	public EdiReleaseMapCarrierMatchEnum getEdirelmapReleaseCarrierMatch() {
		return edirelmapReleaseCarrierMatch;
	}

	public void setEdirelmapReleaseCarrierMatch(EdiReleaseMapCarrierMatchEnum inValue) {
		edirelmapReleaseCarrierMatch = inValue;
	}

	public String getEdirelmapDependentCodes() {
		return edirelmapDependentCodes;
	}

	public void setEdirelmapDependentCodes(String inValue) {
		edirelmapDependentCodes = inValue;
	}
}
