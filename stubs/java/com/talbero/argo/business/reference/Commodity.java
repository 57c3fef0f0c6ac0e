// Stand-in for the host platform: a commodity, with its temperature limits and icon.
package com.talbero.argo.business.reference;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.reports.DigitalAsset;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class Commodity extends HibernatingEntity {
	private Long cmdyGkey;
	private String cmdyId;
	private String cmdyDescription;
	private String cmdyOneCharCode;
	private DigitalAsset cmdyIcon;
	private Double cmdyTempIdeal;
	private Double cmdyTempMax;
	private Double cmdyTempMin;
	private LifeCycleStateEnum cmdyLifeCycleState = LifeCycleStateEnum.ACTIVE;

	public static Commodity findCommodity(String inId) {
		return inId == null ? null : (Commodity) RefQuery.find("Commodity", ArgoRefField.CMDY_ID, inId);
	}

	public static Commodity findOrCreateCommodity(String inId) {
		Commodity cmdy = findCommodity(inId);
		if (cmdy == null) {
			cmdy = new Commodity();
			cmdy.cmdyId = inId;
			cmdy.cmdyDescription = inId;
			RefQuery.save(cmdy);
		}
		return cmdy;
	}

	public Serializable getPrimaryKey() {
		return cmdyGkey;
	}

	public String toString() {
		return cmdyId;
	}

	public Long getCmdyGkey() {
		return cmdyGkey;
	}

	public void setCmdyGkey(Long inCmdyGkey) {
		cmdyGkey = inCmdyGkey;
	}

	public String getCmdyId() {
		return cmdyId;
	}

	public void setCmdyId(String inCmdyId) {
		cmdyId = inCmdyId;
	}

	public String getCmdyDescription() {
		return cmdyDescription;
	}

	public void setCmdyDescription(String inCmdyDescription) {
		cmdyDescription = inCmdyDescription;
	}

	public String getCmdyOneCharCode() {
		return cmdyOneCharCode;
	}

	public void setCmdyOneCharCode(String inCmdyOneCharCode) {
		cmdyOneCharCode = inCmdyOneCharCode;
	}

	public DigitalAsset getCmdyIcon() {
		return cmdyIcon;
	}

	public void setCmdyIcon(DigitalAsset inCmdyIcon) {
		cmdyIcon = inCmdyIcon;
	}

	public Double getCmdyTempIdeal() {
		return cmdyTempIdeal;
	}

	public void setCmdyTempIdeal(Double inCmdyTempIdeal) {
		cmdyTempIdeal = inCmdyTempIdeal;
	}

	public Double getCmdyTempMax() {
		return cmdyTempMax;
	}

	public void setCmdyTempMax(Double inCmdyTempMax) {
		cmdyTempMax = inCmdyTempMax;
	}

	public Double getCmdyTempMin() {
		return cmdyTempMin;
	}

	public void setCmdyTempMin(Double inCmdyTempMin) {
		cmdyTempMin = inCmdyTempMin;
	}

	public LifeCycleStateEnum getCmdyLifeCycleState() {
		return cmdyLifeCycleState;
	}

	public void setCmdyLifeCycleState(LifeCycleStateEnum inCmdyLifeCycleState) {
		cmdyLifeCycleState = inCmdyLifeCycleState;
	}
}
