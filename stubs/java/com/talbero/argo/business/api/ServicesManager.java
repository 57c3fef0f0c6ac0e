// Stand-in for the host platform: the services API; the bean "servicesManager" (com.talbero.services.business.ServicesManagerPea) implements it.
package com.talbero.argo.business.api;

import com.talbero.argo.business.atoms.FunctionalAreaEnum;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.portal.FieldChanges;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface ServicesManager {
	void applyFlag(String inFlagTypeId, LogicalEntity inEntity, Guardian inGuardian, String inReferenceId, String inNote) throws BizViolation;
	void applyHold(String inFlagTypeId, LogicalEntity inEntity, Guardian inGuardian, String inReferenceId, String inNote) throws BizViolation;
	void applyPermission(String inFlagTypeId, LogicalEntity inEntity, Guardian inGuardian, String inReferenceId, String inNote) throws BizViolation;
	void applyGuardedHold(String inFlagTypeId, LogicalEntity inEntity, Guardian inGuardian, String inReferenceId, String inNote) throws BizViolation;
	void applyGuardedPermission(String inFlagTypeId, LogicalEntity inEntity, Guardian inGuardian, String inReferenceId, String inNote) throws BizViolation;
	void copyActiveFlags(LogicalEntity inFrom, LogicalEntity inTo, FunctionalAreaEnum inArea, boolean inTransferOnly, List<String> inFlagTypeIds, boolean inIsStrip) throws BizViolation;
	String[] getActiveFlagIds(LogicalEntity inEntity);
	List getEventHistory(Serviceable inEntity);
	IFlagType getFlagTypeByGkey(Serializable inFlagTypeGkey);
	Collection getImpedimentsForEntity(LogicalEntity inEntity);
	IEvent getMostRecentEvent(IEventType inEventType, Serviceable inEntity);
	boolean hasEventTypeBeenRecorded(IEventType inEventType, Serviceable inEntity);
	boolean isEntityFlaggedWith(String inFlagTypeId, LogicalEntity inEntity, String inReferenceId, LogicalEntity inServicedEntity, Guardian inGuardian);
	void purgeEventAndFlagHistory(LogicalEntity inEntity);
	IEvent recordEvent(IEventType inEventType, String inNote, Double inQuantity, ServiceQuantityUnitEnum inQuantityUnit, Serviceable inEntity) throws BizViolation;
	IEvent recordEvent(IEventType inEventType, String inNote, Double inQuantity, ServiceQuantityUnitEnum inQuantityUnit, Serviceable inEntity, FieldChanges inChanges) throws BizViolation;
	IEvent recordEvent(IEventType inEventType, String inNote, Double inQuantity, ServiceQuantityUnitEnum inQuantityUnit, Serviceable inEntity, FieldChanges inChanges, Date inTime) throws BizViolation;
	IEvent recordEvent(IEventType inEventType, String inNote, Double inQuantity, ServiceQuantityUnitEnum inQuantityUnit, Object inResponsibleParty,
			Serviceable inEntity, Serviceable inRelatedEntity, FieldChanges inChanges, Date inTime, String inAppliedBy, Object inFacility) throws BizViolation;
	BizViolation verifyEventAllowed(IEventType inEventType, Serviceable inEntity);
}
