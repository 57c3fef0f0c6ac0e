// Stand-in for the host platform: a service order (SO), delivery order (DO) or work order (WO), with its billing party and status.
package com.talbero.argo.business.order;

import com.talbero.argo.business.atoms.ServiceOrderStatusEnum;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;
import java.util.Date;

public class ServiceOrder extends HibernatingEntity {
	private Long srvoGkey;
	private String srvoNbr;
	private String srvoSubType;
	private ServiceOrderStatusEnum srvoStatus;
	private ScopedBizUnit srvoBillingParty;
	private ScopedBizUnit srvoLine;
	private Date srvoCompletionDate;
	private String srvoNotes;
	private Long srvoBlGkey;
	public static final String SERVICE_ORDER = "SO";
	public static final String DELIVERY_ORDER = "DO";
	public static final String WORK_ORDER = "WO";

	public boolean isOpen() {
		return !ServiceOrderStatusEnum.COMPLETED.equals(srvoStatus) && !ServiceOrderStatusEnum.CANCELLED.equals(srvoStatus);
	}

	public Serializable getPrimaryKey() {
		return srvoGkey;
	}

	public Long getSrvoGkey() {
		return srvoGkey;
	}

	public void setSrvoGkey(Long inValue) {
		srvoGkey = inValue;
	}

	public String getSrvoNbr() {
		return srvoNbr;
	}

	public void setSrvoNbr(String inValue) {
		srvoNbr = inValue;
	}

	public String getSrvoSubType() {
		return srvoSubType;
	}

	public void setSrvoSubType(String inValue) {
		srvoSubType = inValue;
	}

	public ServiceOrderStatusEnum getSrvoStatus() {
		return srvoStatus;
	}

	public void setSrvoStatus(ServiceOrderStatusEnum inValue) {
		srvoStatus = inValue;
	}

	public ScopedBizUnit getSrvoBillingParty() {
		return srvoBillingParty;
	}

	public void setSrvoBillingParty(ScopedBizUnit inValue) {
		srvoBillingParty = inValue;
	}

	public ScopedBizUnit getSrvoLine() {
		return srvoLine;
	}

	public void setSrvoLine(ScopedBizUnit inValue) {
		srvoLine = inValue;
	}

	public Date getSrvoCompletionDate() {
		return srvoCompletionDate;
	}

	public void setSrvoCompletionDate(Date inValue) {
		srvoCompletionDate = inValue;
	}

	public String getSrvoNotes() {
		return srvoNotes;
	}

	public void setSrvoNotes(String inValue) {
		srvoNotes = inValue;
	}

	public Long getSrvoBlGkey() {
		return srvoBlGkey;
	}

	public void setSrvoBlGkey(Long inValue) {
		srvoBlGkey = inValue;
	}
}
