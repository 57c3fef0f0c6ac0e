// Stand-in for the host platform: the release of a hold (for the flagged entity, or for one entity it guards).
package com.talbero.services.business.rules;

import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

public class Veto extends HibernatingEntity {
	private Long vetoGkey;
	private Flag vetoBlockedFlag;
	private LogicalEntityEnum vetoAppliedToClass;
	private Long vetoAppliedToPrimaryKey;
	private String vetoReferenceId;
	private String vetoNote;
	private Date vetoAppliedDate;
	private String vetoAppliedBy;

	public Serializable getPrimaryKey() { return vetoGkey; }

	public Long getVetoGkey() { return vetoGkey; }
	public void setVetoGkey(Long inGkey) { vetoGkey = inGkey; }
	public Flag getVetoBlockedFlag() { return vetoBlockedFlag; }
	public void setVetoBlockedFlag(Flag inFlag) { vetoBlockedFlag = inFlag; }
	public LogicalEntityEnum getVetoAppliedToClass() { return vetoAppliedToClass; }
	public void setVetoAppliedToClass(LogicalEntityEnum inClass) { vetoAppliedToClass = inClass; }
	public Long getVetoAppliedToPrimaryKey() { return vetoAppliedToPrimaryKey; }
	public void setVetoAppliedToPrimaryKey(Long inKey) { vetoAppliedToPrimaryKey = inKey; }
	public String getVetoReferenceId() { return vetoReferenceId; }
	public void setVetoReferenceId(String inId) { vetoReferenceId = inId; }
	public String getVetoNote() { return vetoNote; }
	public void setVetoNote(String inNote) { vetoNote = inNote; }
	public Date getVetoAppliedDate() { return vetoAppliedDate; }
	public void setVetoAppliedDate(Date inDate) { vetoAppliedDate = inDate; }
	public String getVetoAppliedBy() { return vetoAppliedBy; }
	public void setVetoAppliedBy(String inUser) { vetoAppliedBy = inUser; }
}
