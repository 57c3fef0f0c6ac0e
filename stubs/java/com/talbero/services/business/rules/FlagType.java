// Stand-in for the host platform: a hold or permission type entity.
package com.talbero.services.business.rules;

import com.talbero.argo.business.api.IFlagType;
import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.services.ServicesField;
import com.talbero.services.business.StoreQuery;

import java.io.Serializable;

public class FlagType extends HibernatingEntity implements IFlagType {
	private Long flgtypGkey;
	private String flgtypId;
	private String flgtypDescription;
	private FlagPurposeEnum flgtypPurpose = FlagPurposeEnum.HOLD;
	private Boolean flgtypIsReferenceIdUnique = Boolean.FALSE;
	private Boolean flgtypIsMultipleAllowed = Boolean.FALSE;
	private LogicalEntityEnum flgtypAppliesTo;
	private EventType flgtypApplyEventType;
	private EventType flgtypVetoEventType;

	public static FlagType findFlagType(String inId) {
		return StoreQuery.findFirst("FlagType", ServicesField.FLGTYP_ID, inId);
	}

	public static FlagType findOrCreateFlagType(String inId, String inDescription, FlagPurposeEnum inPurpose, boolean inIsReferenceIdUnique,
												LogicalEntityEnum inAppliesTo) {
		FlagType type = findFlagType(inId);
		if (type == null) {
			type = new FlagType();
			type.setFlgtypId(inId);
			type.setFlgtypDescription(inDescription);
			type.setFlgtypPurpose(inPurpose == null ? FlagPurposeEnum.HOLD : inPurpose);
			type.setFlgtypIsReferenceIdUnique(inIsReferenceIdUnique);
			type.setFlgtypAppliesTo(inAppliesTo);
			HibernateApi.getInstance().save(type);
		}
		return type;
	}

	public boolean isHold() { return !FlagPurposeEnum.PERMISSION.equals(flgtypPurpose); }
	public Serializable getPrimaryKey() { return flgtypGkey; }
	public String getId() { return flgtypId; }
	public boolean isFlagReferenceIdUnique() { return Boolean.TRUE.equals(flgtypIsReferenceIdUnique); }
	public String toString() { return "FlagType[" + flgtypId + "]"; }

	public Long getFlgtypGkey() { return flgtypGkey; }
	public void setFlgtypGkey(Long inGkey) { flgtypGkey = inGkey; }
	public String getFlgtypId() { return flgtypId; }
	public void setFlgtypId(String inId) { flgtypId = inId; }
	public String getFlgtypDescription() { return flgtypDescription; }
	public void setFlgtypDescription(String inDescription) { flgtypDescription = inDescription; }
	public FlagPurposeEnum getFlgtypPurpose() { return flgtypPurpose; }
	public void setFlgtypPurpose(FlagPurposeEnum inPurpose) { flgtypPurpose = inPurpose; }
	public Boolean getFlgtypIsReferenceIdUnique() { return flgtypIsReferenceIdUnique; }
	public void setFlgtypIsReferenceIdUnique(Boolean inValue) { flgtypIsReferenceIdUnique = inValue; }
	public Boolean getFlgtypIsMultipleAllowed() { return flgtypIsMultipleAllowed; }
	public void setFlgtypIsMultipleAllowed(Boolean inValue) { flgtypIsMultipleAllowed = inValue; }
	public LogicalEntityEnum getFlgtypAppliesTo() { return flgtypAppliesTo; }
	public void setFlgtypAppliesTo(LogicalEntityEnum inAppliesTo) { flgtypAppliesTo = inAppliesTo; }
	public EventType getFlgtypApplyEventType() { return flgtypApplyEventType; }
	public void setFlgtypApplyEventType(EventType inType) { flgtypApplyEventType = inType; }
	public EventType getFlgtypVetoEventType() { return flgtypVetoEventType; }
	public void setFlgtypVetoEventType(EventType inType) { flgtypVetoEventType = inType; }
}
