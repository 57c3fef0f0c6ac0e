// Stand-in for the host platform: a flag an auto-update rule applies (or releases).
package com.talbero.services.business.rules;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.services.ServicesField;
import com.talbero.services.business.StoreQuery;

import java.io.Serializable;
import java.util.List;

public class AutoUpdateFlag extends HibernatingEntity {
	private Long autoflagGkey;
	private AutoUpdateRule autoflagAutoUpdateRule;
	private FlagType autoflagFlagType;
	private Boolean autoflagIsRelease = Boolean.FALSE;

	public static AutoUpdateFlag findAutoUpdateFlag(FlagType inFlagType, AutoUpdateRule inRule) {
		return StoreQuery.findFirst("AutoUpdateFlag", ServicesField.AUTOFLAG_FLAG_TYPE, inFlagType, ServicesField.AUTOFLAG_AUTO_UPDATE_RULE, inRule);
	}

	public static List<AutoUpdateFlag> findFlagsForRule(AutoUpdateRule inRule) {
		return StoreQuery.find("AutoUpdateFlag", ServicesField.AUTOFLAG_AUTO_UPDATE_RULE, inRule);
	}

	public Serializable getPrimaryKey() { return autoflagGkey; }

	public Long getAutoflagGkey() { return autoflagGkey; }
	public void setAutoflagGkey(Long inGkey) { autoflagGkey = inGkey; }
	public AutoUpdateRule getAutoflagAutoUpdateRule() { return autoflagAutoUpdateRule; }
	public void setAutoflagAutoUpdateRule(AutoUpdateRule inRule) { autoflagAutoUpdateRule = inRule; }
	public FlagType getAutoflagFlagType() { return autoflagFlagType; }
	public void setAutoflagFlagType(FlagType inType) { autoflagFlagType = inType; }
	public Boolean getAutoflagIsRelease() { return autoflagIsRelease; }
	public void setAutoflagIsRelease(Boolean inValue) { autoflagIsRelease = inValue; }
}
