// Stand-in for the host platform: an entity that can carry holds and permissions.
package com.talbero.argo.business.api;

import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.model.Complex;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;

public interface LogicalEntity {
	LogicalEntityEnum getLogicalEntityType();
	Serializable getPrimaryKey();
	default String getLogEntityId() { return String.valueOf(getPrimaryKey()); }
	default String getLogEntityParentId() { return getLogEntityId(); }
	default Complex getLogEntityComplex() { return null; }
	default void calculateFlags() {}
	default BizViolation verifyApplyFlagToEntityAllowed() { return null; }
}
