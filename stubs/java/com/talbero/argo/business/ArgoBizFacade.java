// Stand-in for the host platform: the argo requests the cargo module sends (argPurgeEntities, argWrkOrdRecordEvent,
// argGetServiceEventsForCargoLots, mapped in host-requests.properties); bean "argoBizFacade".
package com.talbero.argo.business;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.argo.portal.LogicalEntityIdentifier;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ArgoBizFacade {
	/** Purges (archiving first when they ask to be) the entities of each crud operation. */
	public void purgeEntities(BizRequest inRequest, BizResponse inOutResponse) {
		DataSourceEnum oldSource = ContextHelper.getThreadDataSource();
		ContextHelper.setThreadDataSource(DataSourceEnum.PURGE_JOB);
		try {
			for (Iterator<CrudOperation> it = inRequest.getCrudOperationIterator(); it.hasNext(); ) {
				CrudOperation crud = it.next();
				for (Object key : crud.getPrimaryKeys()) {
					HibernatingEntity entity = HibernateApi.getInstance().findByName(crud.getEntityName(), (Serializable) key);
					if (entity != null) {
						ArgoDatabasePurgeBean.purge(entity);
					}
				}
			}
			HibernateApi.getInstance().flush();
		} finally {
			ContextHelper.setThreadDataSource(oldSource);
		}
	}

	/** Records the work order event (CRGWOI_EVNT_TYP, or the changes' evntEventType) on each of the SERVICEABLES. */
	public void recordWorkOrderEvent(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		CrudOperation crud = inRequest.getCrudOperationIterator().hasNext() ? inRequest.getCrudOperationIterator().next() : null;
		FieldChanges changes = crud == null ? null : crud.getFieldChanges();
		Serializable typeKey = inRequest.getParameterValue(ArgoBizMetafield.CRGWOI_EVNT_TYP.getFieldId());
		IEventType type = eventType(typeKey != null ? typeKey : (Serializable) value(changes, "evntEventType"));
		Double qty = (Double) inRequest.getParameterValue(ArgoBizMetafield.EVENT_QUANTITY.getFieldId());
		ServiceQuantityUnitEnum unit = (ServiceQuantityUnitEnum) inRequest.getParameterValue(ArgoBizMetafield.EVENT_QUANTITY_UNIT.getFieldId());
		Object party = inRequest.getParameterValue(ArgoBizMetafield.EVENT_RESPONSIBLE_PARTY.getFieldId());
		String note = (String) value(changes, "evntNote");
		ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
		for (LogicalEntityIdentifier id : serviceables(inRequest, crud)) {
			Serviceable target = (Serviceable) HibernateApi.getInstance().load(id.getLogicalEntity().getDomainClass(), id.getGkey());
			sm.recordEvent(type, note, qty, unit, party, target, null, changes, new Date(), null, null);
		}
	}

	/** The events of the event type (CRGWOI_EVNT_TYP; all when none) recorded on the lots (CARGO_LOT_GKEYS), as value objects. */
	public void getServiceEventsForCargoLots(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		Serializable[] lots = (Serializable[]) inRequest.getParameterValue(ArgoBizMetafield.CARGO_LOT_GKEYS.getFieldId());
		Serializable typeKey = inRequest.getParameterValue(ArgoBizMetafield.CRGWOI_EVNT_TYP.getFieldId());
		String typeId = typeKey == null ? null : eventType(typeKey).getId();
		ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
		List<ValueObject> vos = new ArrayList<>();
		for (Serializable lotGkey : lots == null ? new Serializable[0] : lots) {
			Serviceable lot = (Serviceable) HibernateApi.getInstance().get(LogicalEntityEnum.CARGOLOT.getDomainClass(), lotGkey);
			for (Object event : lot == null ? new ArrayList<>() : sm.getEventHistory(lot)) {
				HibernatingEntity e = (HibernatingEntity) event;
				if (typeId == null || typeId.equals(e.getFieldValue(MetafieldIdFactory.valueOf("eventTypeId")))) {
					vos.add(e.getValueObject());
				}
			}
		}
		inOutResponse.setQueryResult(new QueryResultImpl(vos));
	}

	private static List<LogicalEntityIdentifier> serviceables(BizRequest inRequest, CrudOperation inCrud) {
		List<LogicalEntityIdentifier> ids = new ArrayList<>();
		Object given = inRequest.getParameterValue(ArgoBizMetafield.SERVICEABLES.getFieldId());
		if (given instanceof LogicalEntityIdentifier[]) {
			for (LogicalEntityIdentifier id : (LogicalEntityIdentifier[]) given) {
				ids.add(id);
			}
		} else if (inCrud != null && inCrud.getPrimaryKeys() != null) {
			LogicalEntityEnum kind = (LogicalEntityEnum) inRequest.getParameterValue(ArgoBizMetafield.EVENT_APPLIED_TO_CLASS.getFieldId());
			for (Object key : inCrud.getPrimaryKeys()) {
				ids.add(new LogicalEntityIdentifier((Serializable) key, kind == null ? LogicalEntityEnum.CARGOLOT : kind));
			}
		}
		return ids;
	}

	/** An event type given by id, atom or event type entity key. */
	private static IEventType eventType(Serializable inType) throws BizViolation {
		if (inType instanceof IEventType) {
			return (IEventType) inType;
		}
		Object found = inType instanceof String ? EventEnum.getEnum((String) inType) : HibernateApi.getInstance().findByName("EventType", inType);
		if (!(found instanceof IEventType)) {
			throw BizViolation.create(com.talbero.argo.ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, "EventType", inType);
		}
		return (IEventType) found;
	}

	private static Object value(FieldChanges inChanges, String inField) {
		FieldChange fc = inChanges == null ? null : inChanges.getFieldChange(MetafieldIdFactory.valueOf(inField));
		return fc == null ? null : fc.getNewValue();
	}
}
