// Stand-in for the host platform: a hold or permission applied to an entity (released by Vetoes).
package com.talbero.services.business.rules;

import com.talbero.argo.business.api.Guardian;
import com.talbero.argo.business.api.LogicalEntity;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.services.ServicesField;
import com.talbero.services.business.StoreQuery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Flag extends HibernatingEntity {
	private Long flagGkey;
	private FlagType flagFlagType;
	private LogicalEntityEnum flagAppliedToClass;
	private Long flagAppliedToPrimaryKey;
	private String flagAppliedToNaturalKey;
	private LogicalEntityEnum flagGuardianClass;
	private Long flagGuardianPrimaryKey;
	private String flagReferenceId;
	private String flagNote;
	private Date flagAppliedDate;
	private String flagAppliedBy;

	/** Flags of the type applied to the entity (with the guardian, when given) that no veto has released for the entity itself. */
	public static List<Flag> findActiveFlagsForEntity(FlagType inFlagType, LogicalEntity inEntity, Guardian inGuardian) {
		List<Flag> active = new ArrayList<Flag>();
		for (Flag flag : findFlagsForEntity(inEntity)) {
			if ((inFlagType == null || inFlagType.equals(flag.getFlagFlagType())) && flag.isActiveFor(inEntity)
					&& (inGuardian == null || keyOf(inGuardian.getPrimaryKey()).equals(flag.getFlagGuardianPrimaryKey()))) {
				active.add(flag);
			}
		}
		return active;
	}

	public static List<Flag> findFlagsForEntity(LogicalEntity inEntity) {
		return StoreQuery.find("Flag", ServicesField.FLAG_APPLIED_TO_CLASS, inEntity.getLogicalEntityType(),
				ServicesField.FLAG_APPLIED_TO_PRIMARY_KEY, keyOf(inEntity.getPrimaryKey()));
	}

	/** True while no veto released this flag for the given entity (the flagged entity or one it guards). */
	public boolean isActiveFor(LogicalEntity inEntity) {
		for (Veto veto : getVetoes()) {
			if (veto.getVetoAppliedToPrimaryKey() == null || (veto.getVetoAppliedToPrimaryKey().equals(keyOf(inEntity.getPrimaryKey()))
					&& veto.getVetoAppliedToClass().equals(inEntity.getLogicalEntityType()))) {
				return false;
			}
		}
		return true;
	}

	public boolean isReleased() {
		for (Veto veto : getVetoes()) {
			if (veto.getVetoAppliedToPrimaryKey() == null || (veto.getVetoAppliedToPrimaryKey().equals(flagAppliedToPrimaryKey)
					&& veto.getVetoAppliedToClass().equals(flagAppliedToClass))) {
				return true;
			}
		}
		return false;
	}

	public List<Veto> getVetoes() {
		return StoreQuery.find("Veto", ServicesField.VETO_BLOCKED_FLAG, this);
	}

	public static Long keyOf(Serializable inKey) {
		return inKey == null ? null : inKey instanceof Long ? (Long) inKey : Long.valueOf(inKey.toString());
	}

	public Serializable getPrimaryKey() { return flagGkey; }
	public String toString() { return "Flag[" + (flagFlagType == null ? null : flagFlagType.getId()) + " on " + flagAppliedToClass + ":" + flagAppliedToNaturalKey + "]"; }

	public Long getFlagGkey() { return flagGkey; }
	public void setFlagGkey(Long inGkey) { flagGkey = inGkey; }
	public FlagType getFlagFlagType() { return flagFlagType; }
	public void setFlagFlagType(FlagType inType) { flagFlagType = inType; }
	public LogicalEntityEnum getFlagAppliedToClass() { return flagAppliedToClass; }
	public void setFlagAppliedToClass(LogicalEntityEnum inClass) { flagAppliedToClass = inClass; }
	public Long getFlagAppliedToPrimaryKey() { return flagAppliedToPrimaryKey; }
	public void setFlagAppliedToPrimaryKey(Long inKey) { flagAppliedToPrimaryKey = inKey; }
	public String getFlagAppliedToNaturalKey() { return flagAppliedToNaturalKey; }
	public void setFlagAppliedToNaturalKey(String inKey) { flagAppliedToNaturalKey = inKey; }
	public LogicalEntityEnum getFlagGuardianClass() { return flagGuardianClass; }
	public void setFlagGuardianClass(LogicalEntityEnum inClass) { flagGuardianClass = inClass; }
	public Long getFlagGuardianPrimaryKey() { return flagGuardianPrimaryKey; }
	public void setFlagGuardianPrimaryKey(Long inKey) { flagGuardianPrimaryKey = inKey; }
	public String getFlagReferenceId() { return flagReferenceId; }
	public void setFlagReferenceId(String inId) { flagReferenceId = inId; }
	public String getFlagNote() { return flagNote; }
	public void setFlagNote(String inNote) { flagNote = inNote; }
	public Date getFlagAppliedDate() { return flagAppliedDate; }
	public void setFlagAppliedDate(Date inDate) { flagAppliedDate = inDate; }
	public String getFlagAppliedBy() { return flagAppliedBy; }
	public void setFlagAppliedBy(String inUser) { flagAppliedBy = inUser; }
}
