// Stand-in for the host platform: the archived copy of an event.
package com.talbero.services.business.event;

import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

public class ArchiveEvent extends HibernatingEntity {
	private Long arEvntGkey;
	private Long arEvntOriginalGkey;
	private String arEvntEventTypeId;
	private LogicalEntityEnum arEvntAppliedToClass;
	private Long arEvntAppliedToPrimaryKey;
	private String arEvntAppliedToNaturalKey;
	private String arEvntNote;
	private Double arEvntQuantity;
	private Date arEvntAppliedDate;
	private String arEvntAppliedBy;

	public void copyFrom(Event inEvent) {
		arEvntOriginalGkey = inEvent.getEvntGkey();
		arEvntEventTypeId = inEvent.getEventTypeId();
		arEvntAppliedToClass = inEvent.getEvntAppliedToClass();
		arEvntAppliedToPrimaryKey = inEvent.getEvntAppliedToPrimaryKey();
		arEvntAppliedToNaturalKey = inEvent.getEvntAppliedToNaturalKey();
		arEvntNote = inEvent.getEvntNote();
		arEvntQuantity = inEvent.getEvntQuantity();
		arEvntAppliedDate = inEvent.getEvntAppliedDate();
		arEvntAppliedBy = inEvent.getEvntAppliedBy();
	}

	public Serializable getPrimaryKey() { return arEvntGkey; }

	public Long getArEvntGkey() { return arEvntGkey; }
	public void setArEvntGkey(Long inGkey) { arEvntGkey = inGkey; }
	public Long getArEvntOriginalGkey() { return arEvntOriginalGkey; }
	public String getArEvntEventTypeId() { return arEvntEventTypeId; }
	public LogicalEntityEnum getArEvntAppliedToClass() { return arEvntAppliedToClass; }
	public Long getArEvntAppliedToPrimaryKey() { return arEvntAppliedToPrimaryKey; }
	public String getArEvntAppliedToNaturalKey() { return arEvntAppliedToNaturalKey; }
	public String getArEvntNote() { return arEvntNote; }
	public Double getArEvntQuantity() { return arEvntQuantity; }
	public Date getArEvntAppliedDate() { return arEvntAppliedDate; }
	public String getArEvntAppliedBy() { return arEvntAppliedBy; }
}
