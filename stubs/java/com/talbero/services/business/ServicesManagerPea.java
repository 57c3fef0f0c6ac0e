// Stand-in for the host platform: the "servicesManager" bean. Records events, applies and releases holds and
// permissions, and refuses an event that an active hold blocks (through the service rules of the event type).
package com.talbero.services.business;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.Guardian;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.IFlagType;
import com.talbero.argo.business.api.LogicalEntity;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.FunctionalAreaEnum;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.services.ServicesField;
import com.talbero.services.ServicesPropertyKeys;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.event.EventFieldChange;
import com.talbero.services.business.event.NoticeRequest;
import com.talbero.services.business.rules.AutoUpdateFlag;
import com.talbero.services.business.rules.AutoUpdateRule;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.Flag;
import com.talbero.services.business.rules.FlagType;
import com.talbero.services.business.rules.ServiceRule;
import com.talbero.services.business.rules.Veto;
import com.talbero.services.business.atoms.ServiceRuleTypeEnum;
import org.apache.log4j.Logger;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ServicesManagerPea implements ServicesManager {

	// ---------------------------------------------------------------- holds and permissions

	public void applyFlag(String inFlagTypeId, LogicalEntity inEntity, Guardian inGuardian, String inReferenceId, String inNote) throws BizViolation {
		if (resolveFlagType(inFlagTypeId).isHold()) {
			applyHold(inFlagTypeId, inEntity, inGuardian, inReferenceId, inNote);
		} else {
			applyPermission(inFlagTypeId, inEntity, inGuardian, inReferenceId, inNote);
		}
	}

	public void applyGuardedHold(String inFlagTypeId, LogicalEntity inEntity, Guardian inGuardian, String inReferenceId, String inNote) throws BizViolation {
		applyHold(inFlagTypeId, inEntity, inGuardian, inReferenceId, inNote);
	}

	public void applyGuardedPermission(String inFlagTypeId, LogicalEntity inEntity, Guardian inGuardian, String inReferenceId, String inNote)
			throws BizViolation {
		applyPermission(inFlagTypeId, inEntity, inGuardian, inReferenceId, inNote);
	}

	/** Puts a hold of the type on the entity, unless an active one (with the same reference, for multi-hold types) is there already. */
	public void applyHold(String inFlagTypeId, LogicalEntity inEntity, Guardian inGuardian, String inReferenceId, String inNote) throws BizViolation {
		FlagType type = resolveFlagType(inFlagTypeId);
		BizViolation refused = inEntity.verifyApplyFlagToEntityAllowed();
		if (refused != null) {
			throw refused;
		}
		for (Flag flag : Flag.findActiveFlagsForEntity(type, inEntity, inGuardian)) {
			if (!Boolean.TRUE.equals(type.getFlgtypIsMultipleAllowed()) || equal(inReferenceId, flag.getFlagReferenceId())) {
				return;
			}
		}
		Flag flag = new Flag();
		flag.setFlagFlagType(type);
		flag.setFlagAppliedToClass(inEntity.getLogicalEntityType());
		flag.setFlagAppliedToPrimaryKey(Flag.keyOf(inEntity.getPrimaryKey()));
		flag.setFlagAppliedToNaturalKey(inEntity.getLogEntityId());
		if (inGuardian != null) {
			flag.setFlagGuardianClass(inGuardian.getLogicalEntityType());
			flag.setFlagGuardianPrimaryKey(Flag.keyOf(inGuardian.getPrimaryKey()));
		}
		flag.setFlagReferenceId(inReferenceId);
		flag.setFlagNote(inNote);
		flag.setFlagAppliedDate(new Date());
		flag.setFlagAppliedBy(currentUserId());
		HibernateApi.getInstance().save(flag);
		LOGGER.info("hold " + type.getId() + " applied to " + inEntity.getLogicalEntityType() + " " + inEntity.getLogEntityId());
		recordFlagEvent(type.getFlgtypApplyEventType(), inEntity, inNote);
	}

	/**
	 * Releases the active holds of the type on the entity (only those with the reference, when one is given); where the entity has
	 * none of its own, releases its guardians' holds for this entity alone. A permission type is granted by a flag.
	 */
	public void applyPermission(String inFlagTypeId, LogicalEntity inEntity, Guardian inGuardian, String inReferenceId, String inNote)
			throws BizViolation {
		FlagType type = resolveFlagType(inFlagTypeId);
		if (!type.isHold()) {
			if (Flag.findActiveFlagsForEntity(type, inEntity, inGuardian).isEmpty()) {
				Flag grant = new Flag();
				grant.setFlagFlagType(type);
				grant.setFlagAppliedToClass(inEntity.getLogicalEntityType());
				grant.setFlagAppliedToPrimaryKey(Flag.keyOf(inEntity.getPrimaryKey()));
				grant.setFlagAppliedToNaturalKey(inEntity.getLogEntityId());
				grant.setFlagReferenceId(inReferenceId);
				grant.setFlagNote(inNote);
				grant.setFlagAppliedDate(new Date());
				grant.setFlagAppliedBy(currentUserId());
				HibernateApi.getInstance().save(grant);
			}
			return;
		}
		List<Flag> released = new ArrayList<Flag>();
		for (Flag hold : Flag.findActiveFlagsForEntity(type, inEntity, inGuardian)) {
			if (inReferenceId == null || !type.isFlagReferenceIdUnique() || inReferenceId.equals(hold.getFlagReferenceId())) {
				released.add(hold);
			}
		}
		if (released.isEmpty() && inGuardian == null) {
			for (LogicalEntity guardian : findGuardians(inEntity, null)) {
				for (Flag hold : Flag.findActiveFlagsForEntity(type, guardian, null)) {
					if (hold.isActiveFor(inEntity)) {
						released.add(hold);
					}
				}
			}
		}
		for (Flag hold : released) {
			Veto veto = new Veto();
			veto.setVetoBlockedFlag(hold);
			veto.setVetoAppliedToClass(inEntity.getLogicalEntityType());
			veto.setVetoAppliedToPrimaryKey(Flag.keyOf(inEntity.getPrimaryKey()));
			veto.setVetoReferenceId(inReferenceId);
			veto.setVetoNote(inNote);
			veto.setVetoAppliedDate(new Date());
			veto.setVetoAppliedBy(currentUserId());
			HibernateApi.getInstance().save(veto);
		}
		if (!released.isEmpty()) {
			LOGGER.info("hold " + type.getId() + " released for " + inEntity.getLogicalEntityType() + " " + inEntity.getLogEntityId());
			recordFlagEvent(type.getFlgtypVetoEventType(), inEntity, inNote);
		}
	}

	/** Active holds (or granted permissions) of the type on the entity; with a serviced entity, those not released for it. */
	public boolean isEntityFlaggedWith(String inFlagTypeId, LogicalEntity inEntity, String inReferenceId, LogicalEntity inServicedEntity,
									   Guardian inGuardian) {
		FlagType type = FlagType.findFlagType(inFlagTypeId);
		if (type == null || inEntity == null) {
			return false;
		}
		for (Flag flag : Flag.findActiveFlagsForEntity(type, inEntity, inGuardian)) {
			if ((inReferenceId == null || inReferenceId.equals(flag.getFlagReferenceId()))
					&& (inServicedEntity == null || flag.isActiveFor(inServicedEntity))) {
				return true;
			}
		}
		return false;
	}

	public String[] getActiveFlagIds(LogicalEntity inEntity) {
		Set<String> ids = new LinkedHashSet<String>();
		for (Flag flag : Flag.findActiveFlagsForEntity(null, inEntity, null)) {
			ids.add(flag.getFlagFlagType().getId());
		}
		return ids.toArray(new String[ids.size()]);
	}

	/** The holds and permissions of the entity, released or not, oldest first. */
	public Collection getImpedimentsForEntity(LogicalEntity inEntity) {
		List<Flag> flags = Flag.findFlagsForEntity(inEntity);
		flags.sort((a, b) -> Long.compare(a.getFlagGkey(), b.getFlagGkey()));
		return flags;
	}

	public IFlagType getFlagTypeByGkey(Serializable inFlagTypeGkey) {
		return inFlagTypeGkey == null ? null : (FlagType) HibernateApi.getInstance().get(FlagType.class, inFlagTypeGkey);
	}

	/** Copies the active holds of one entity to another: the listed types when inTransferListedOnly, else all of them. */
	public void copyActiveFlags(LogicalEntity inFrom, LogicalEntity inTo, FunctionalAreaEnum inArea, boolean inTransferListedOnly,
								List<String> inFlagTypeIds, boolean inIsStrip) throws BizViolation {
		for (Flag flag : Flag.findActiveFlagsForEntity(null, inFrom, null)) {
			String typeId = flag.getFlagFlagType().getId();
			if (!inTransferListedOnly || (inFlagTypeIds != null && inFlagTypeIds.contains(typeId))) {
				applyFlag(typeId, inTo, null, flag.getFlagReferenceId(), flag.getFlagNote());
			}
		}
	}

	// ---------------------------------------------------------------- events

	public IEvent recordEvent(IEventType inEventType, String inNote, Double inQuantity, ServiceQuantityUnitEnum inQuantityUnit, Serviceable inEntity)
			throws BizViolation {
		return recordEvent(inEventType, inNote, inQuantity, inQuantityUnit, null, inEntity, null, null, null, null, null);
	}

	public IEvent recordEvent(IEventType inEventType, String inNote, Double inQuantity, ServiceQuantityUnitEnum inQuantityUnit, Serviceable inEntity,
							  FieldChanges inChanges) throws BizViolation {
		return recordEvent(inEventType, inNote, inQuantity, inQuantityUnit, null, inEntity, null, inChanges, null, null, null);
	}

	public IEvent recordEvent(IEventType inEventType, String inNote, Double inQuantity, ServiceQuantityUnitEnum inQuantityUnit, Serviceable inEntity,
							  FieldChanges inChanges, Date inTime) throws BizViolation {
		return recordEvent(inEventType, inNote, inQuantity, inQuantityUnit, null, inEntity, null, inChanges, inTime, null, null);
	}

	/** Records the event on the entity, after refusing it when an active hold blocks it; then runs the auto-update rules and notices. */
	public IEvent recordEvent(IEventType inEventType, String inNote, Double inQuantity, ServiceQuantityUnitEnum inQuantityUnit, Object inResponsibleParty,
							  Serviceable inEntity, Serviceable inRelatedEntity, FieldChanges inChanges, Date inTime, String inAppliedBy, Object inFacility)
			throws BizViolation {
		if (inEntity == null || Boolean.TRUE.equals(inEntity.skipEventRecording())) {
			return null;
		}
		EventType type = EventType.resolveIEventType(inEventType);
		BizViolation blocked = verifyEventAllowed(type, inEntity);
		if (blocked != null) {
			throw blocked;
		}
		Event event = new Event();
		event.setEvntEventType(type);
		event.setEvntAppliedToClass(inEntity.getLogicalEntityType());
		event.setEvntAppliedToPrimaryKey(Flag.keyOf(inEntity.getPrimaryKey()));
		event.setEvntAppliedToNaturalKey(inEntity.getLogEntityId());
		event.setEvntNote(inNote);
		event.setEvntQuantity(inQuantity);
		event.setEvntQuantityUnit(inQuantityUnit);
		event.setEvntResponsibleParty(inResponsibleParty);
		event.setEvntAppliedDate(inTime == null ? new Date() : inTime);
		event.setEvntAppliedBy(inAppliedBy == null ? currentUserId() : inAppliedBy);
		if (inRelatedEntity != null) {
			event.setEvntRelatedEntityClass(inRelatedEntity.getClass().getSimpleName());
			event.setEvntRelatedEntityGkey(Flag.keyOf(inRelatedEntity.getPrimaryKey()));
			event.setEvntRelatedEntityId(inRelatedEntity.getLogEntityId());
		}
		HibernateApi.getInstance().save(event);
		if (inChanges != null) {
			for (Iterator it = inChanges.getIterator(); it.hasNext(); ) {
				FieldChange change = (FieldChange) it.next();
				EventFieldChange efc = new EventFieldChange();
				efc.setEvntfcEvent(event);
				efc.setEvntfcMetafieldId(change.getFieldId().getFieldId());
				efc.setEvntfcPrevVal(change.getPriorValue() == null ? null : String.valueOf(change.getPriorValue()));
				efc.setEvntfcNewVal(change.getNewValue() == null ? null : String.valueOf(change.getNewValue()));
				HibernateApi.getInstance().save(efc);
			}
		}
		LOGGER.info("event " + type.getId() + " recorded on " + inEntity.getLogicalEntityType() + " " + inEntity.getLogEntityId());
		inEntity.postEventCreation(event);
		for (AutoUpdateRule rule : AutoUpdateRule.findRulesForEvent(type)) {
			for (AutoUpdateFlag autoFlag : AutoUpdateFlag.findFlagsForRule(rule)) {
				if (Boolean.TRUE.equals(autoFlag.getAutoflagIsRelease())) {
					applyPermission(autoFlag.getAutoflagFlagType().getId(), inEntity, null, null, rule.getAurulName());
				} else {
					applyHold(autoFlag.getAutoflagFlagType().getId(), inEntity, null, null, rule.getAurulName());
				}
			}
		}
		for (Object o : StoreQuery.find("NoticeRequest", NOTICE_EVENT_TYPE, type)) {
			NoticeRequest notice = (NoticeRequest) o;
			LOGGER.info("notice " + notice.getNoticeAction() + " to " + notice.getNoticeEmailAddress() + ": " + notice.getNoticeDescription() + " (" + event + ")");
		}
		return event;
	}

	/**
	 * A violation when a service rule of the event type finds an active hold: on the entity itself (simple hold), or on one of its
	 * guardians and not released for the entity (hold on guardian); a permission type must have been granted instead.
	 */
	public BizViolation verifyEventAllowed(IEventType inEventType, Serviceable inEntity) {
		EventType type = EventType.resolveIEventType(inEventType);
		if (type == null || inEntity == null || inEntity.getPrimaryKey() == null) {
			return null;
		}
		for (ServiceRule rule : ServiceRule.findRulesForEvent(type)) {
			FlagType flagType = rule.getSrvrulFlagType();
			if (flagType == null) {
				continue;
			}
			if (!flagType.isHold()) {
				if (!isEntityFlaggedWith(flagType.getId(), inEntity, null, null, null)) {
					return violation(type, inEntity, flagType);
				}
			} else if (ServiceRuleTypeEnum.HOLD_ON_GUARDIAN.equals(rule.getSrvrulRuleType())) {
				for (LogicalEntity guardian : findGuardians(inEntity, rule.getSrvrulPathToGuardian())) {
					if (isEntityFlaggedWith(flagType.getId(), guardian, null, inEntity, null)) {
						return violation(type, inEntity, flagType);
					}
				}
			} else if (isEntityFlaggedWith(flagType.getId(), inEntity, null, null, null)) {
				return violation(type, inEntity, flagType);
			}
		}
		return null;
	}

	public List getEventHistory(Serviceable inEntity) {
		return EVENTS.getEventHistory(null, inEntity);
	}

	public IEvent getMostRecentEvent(IEventType inEventType, Serviceable inEntity) {
		return EVENTS.getMostRecentEventByType(inEventType, inEntity);
	}

	public boolean hasEventTypeBeenRecorded(IEventType inEventType, Serviceable inEntity) {
		return !EVENTS.getEventHistory(inEventType, inEntity).isEmpty();
	}

	/** Deletes the events (with their field changes), flags and vetoes of the entity. */
	public void purgeEventAndFlagHistory(LogicalEntity inEntity) {
		HibernateApi api = HibernateApi.getInstance();
		for (Event event : EVENTS.getEventHistory(null, inEntity)) {
			for (Object efc : StoreQuery.find("EventFieldChange", ServicesField.EVNTFC_EVENT, event)) {
				api.delete(efc);
			}
			api.delete(event);
		}
		for (Flag flag : Flag.findFlagsForEntity(inEntity)) {
			for (Veto veto : flag.getVetoes()) {
				api.delete(veto);
			}
			api.delete(flag);
		}
		for (Object veto : StoreQuery.find("Veto", VETO_APPLIED_TO_PK, Flag.keyOf(inEntity.getPrimaryKey()))) {
			if (inEntity.getLogicalEntityType().equals(((Veto) veto).getVetoAppliedToClass())) {
				api.delete(veto);
			}
		}
	}

	// ---------------------------------------------------------------- helpers

	private static FlagType resolveFlagType(String inFlagTypeId) throws BizViolation {
		FlagType type = FlagType.findFlagType(inFlagTypeId);
		if (type == null) {
			throw BizViolation.create(ServicesPropertyKeys.FLAG_TYPE_NOT_FOUND, (BizViolation) null, inFlagTypeId);
		}
		return type;
	}

	private void recordFlagEvent(EventType inType, LogicalEntity inEntity, String inNote) throws BizViolation {
		if (inType != null && inEntity instanceof Serviceable) {
			recordEvent(inType, inNote, null, null, (Serviceable) inEntity);
		}
	}

	private static BizViolation violation(EventType inType, LogicalEntity inEntity, FlagType inFlagType) {
		return BizViolation.create(ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING, (BizViolation) null, inType.getId(), inEntity.getLogEntityId(),
				inFlagType.getId());
	}

	/** The entities guarding this one: read along the rule's path when it has one, else the entity's own guardians. */
	private static List<LogicalEntity> findGuardians(LogicalEntity inEntity, String inPath) {
		List<LogicalEntity> guardians = new ArrayList<LogicalEntity>();
		Collection found = new ArrayList();
		if (inPath != null) {
			collectPath(inEntity, inPath.split("\\."), 0, found);
		} else if (inEntity instanceof Guardian) {
			found = ((Guardian) inEntity).getGuardians();
		}
		for (Object o : found) {
			if (o instanceof LogicalEntity && o != inEntity) {
				guardians.add((LogicalEntity) o);
			}
		}
		return guardians;
	}

	private static void collectPath(Object inObject, String[] inPath, int inStep, Collection outFound) {
		if (inObject == null) {
			return;
		}
		if (inObject instanceof Collection) {
			for (Object o : (Collection) inObject) {
				collectPath(o, inPath, inStep, outFound);
			}
		} else if (inStep == inPath.length) {
			outFound.add(inObject);
		} else {
			String name = inPath[inStep];
			try {
				Method getter = inObject.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
				collectPath(getter.invoke(inObject), inPath, inStep + 1, outFound);
			} catch (ReflectiveOperationException e) {
				LOGGER.warn("no property " + name + " on " + inObject.getClass().getSimpleName());
			}
		}
	}

	private static String currentUserId() {
		UserContext uc = ContextHelper.getThreadUserContext();
		return uc == null ? null : uc.getUserId();
	}

	private static boolean equal(Object inA, Object inB) {
		return inA == null ? inB == null : inA.equals(inB);
	}

	private static final EventManager EVENTS = new EventManager();
	private static final MetafieldId NOTICE_EVENT_TYPE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("noticeEventType");
	private static final MetafieldId VETO_APPLIED_TO_PK = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("vetoAppliedToPrimaryKey");
	private static final Logger LOGGER = Logger.getLogger(ServicesManagerPea.class);
}
