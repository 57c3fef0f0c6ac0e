// Stand-in for the host platform: a billable unit event (the billing extract record of a unit event).
package com.talbero.argo.business.extract;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;
import java.util.Date;

public class ChargeableUnitEvent extends HibernatingEntity {
	private Long bexuGkey;
	private Long bexuUnitGkey;
	private String bexuEventType;
	private String bexuStatus;
	private Date bexuEventStartTime;
	private Date bexuEventEndTime;
	private Double bexuQuantity;
	private Double bexuCargoQuantity;
	private String bexuBlNbr;
	private String bexuCommodityId;
	private String bexuShipperId;
	private String bexuConsigneeId;
	private Boolean bexuIsHazardous;
	private String bexuFireCode;
	private String bexuFireCodeClass;
	private Double bexuTempRequiredC;

	public static ChargeableUnitEvent hydrate(Serializable inGkey) {
		return (ChargeableUnitEvent) HibernateApi.getInstance().load(ChargeableUnitEvent.class, inGkey);
	}

	/** The event type id (the key of a ChargeableUnitEventTypeEnum or an event type id). */
	public String getEventType() {
		return bexuEventType;
	}

	public Serializable getPrimaryKey() {
		return bexuGkey;
	}

	public Long getBexuGkey() {
		return bexuGkey;
	}

	public void setBexuGkey(Long inValue) {
		bexuGkey = inValue;
	}

	public Long getBexuUnitGkey() {
		return bexuUnitGkey;
	}

	public void setBexuUnitGkey(Long inValue) {
		bexuUnitGkey = inValue;
	}

	public String getBexuEventType() {
		return bexuEventType;
	}

	public void setBexuEventType(String inValue) {
		bexuEventType = inValue;
	}

	public String getBexuStatus() {
		return bexuStatus;
	}

	public void setBexuStatus(String inValue) {
		bexuStatus = inValue;
	}

	public Date getBexuEventStartTime() {
		return bexuEventStartTime;
	}

	public void setBexuEventStartTime(Date inValue) {
		bexuEventStartTime = inValue;
	}

	public Date getBexuEventEndTime() {
		return bexuEventEndTime;
	}

	public void setBexuEventEndTime(Date inValue) {
		bexuEventEndTime = inValue;
	}

	public Double getBexuQuantity() {
		return bexuQuantity;
	}

	public void setBexuQuantity(Double inValue) {
		bexuQuantity = inValue;
	}

	public Double getBexuCargoQuantity() {
		return bexuCargoQuantity;
	}

	public void setBexuCargoQuantity(Double inValue) {
		bexuCargoQuantity = inValue;
	}

	public String getBexuBlNbr() {
		return bexuBlNbr;
	}

	public void setBexuBlNbr(String inValue) {
		bexuBlNbr = inValue;
	}

	public String getBexuCommodityId() {
		return bexuCommodityId;
	}

	public void setBexuCommodityId(String inValue) {
		bexuCommodityId = inValue;
	}

	public String getBexuShipperId() {
		return bexuShipperId;
	}

	public void setBexuShipperId(String inValue) {
		bexuShipperId = inValue;
	}

	public String getBexuConsigneeId() {
		return bexuConsigneeId;
	}

	public void setBexuConsigneeId(String inValue) {
		bexuConsigneeId = inValue;
	}

	public Boolean getBexuIsHazardous() {
		return bexuIsHazardous;
	}

	public void setBexuIsHazardous(Boolean inValue) {
		bexuIsHazardous = inValue;
	}

	public String getBexuFireCode() {
		return bexuFireCode;
	}

	public void setBexuFireCode(String inValue) {
		bexuFireCode = inValue;
	}

	public String getBexuFireCodeClass() {
		return bexuFireCodeClass;
	}

	public void setBexuFireCodeClass(String inValue) {
		bexuFireCodeClass = inValue;
	}

	public Double getBexuTempRequiredC() {
		return bexuTempRequiredC;
	}

	public void setBexuTempRequiredC(Double inValue) {
		bexuTempRequiredC = inValue;
	}
}
