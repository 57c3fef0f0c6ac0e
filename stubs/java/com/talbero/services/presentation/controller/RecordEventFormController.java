// Stand-in for the host platform: the form recording an event on serviceable entities; initForm() collects
// them (_serviceables) from getServiceableEntityId()/getServiceableEntityGkeys(); its submit records the event (field
// evntEventType: the event type's id (a stored or built-in one) or key; evntNote) on each of them through the services manager.
package com.talbero.services.presentation.controller;

import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.portal.LogicalEntityIdentifier;
import com.talbero.framework.presentation.IPresentationHelper;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.ui.FormController;

import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.services.business.rules.EventType;
import com.talbero.argo.business.atoms.EventEnum;

import java.io.Serializable;

public class RecordEventFormController extends FormController {
	public RecordEventFormController() {}

	public RecordEventFormController(RequestContext inRequestContext, IPresentationHelper inPresentationHelper) {
		_requestContext = inRequestContext;
		_presentationHelper = inPresentationHelper;
	}

	public boolean initForm() {
		Serializable[] gkeys = getServiceableEntityGkeys();
		LogicalEntityEnum entity = toLogicalEntity(getServiceableEntityId());
		_serviceables = new LogicalEntityIdentifier[gkeys.length];
		for (int i = 0; i < gkeys.length; i++) {
			_serviceables[i] = new LogicalEntityIdentifier(gkeys[i], entity);
		}
		return super.initForm();
	}

	protected String getServiceableEntityId() {
		return getEntityName();
	}

	protected Serializable[] getServiceableEntityGkeys() {
		return getPrimaryKeys();
	}

	protected SubmitFormCommand createSubmitFormCommand() {
		return new SubmitFormCommand(this, createSubmitFormListener()) {
			public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
				BizResponse response = new BizResponse();
				FieldChange type = inOutFieldChanges.getFieldChange(EVENT_TYPE);
				FieldChange note = inOutFieldChanges.getFieldChange(EVENT_NOTE);
				Object typeValue = type == null ? null : type.getNewValue();
				EventType eventType = typeValue instanceof String ? EventType.findEventType((String) typeValue)
						: typeValue == null ? null : (EventType) HibernateApi.getInstance().get(EventType.class, (Serializable) typeValue);
				Object builtIn = typeValue instanceof String ? AtomizedEnum.getEnum(EventEnum.class, (String) typeValue) : null;
				if (eventType == null && builtIn != null) {
					eventType = EventType.resolveIEventType((EventEnum) builtIn);
				}
				try {
					if (eventType == null) {
						throw BizViolation.create(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD, null, EVENT_TYPE.getFieldId());
					}
					ServicesManager manager = (ServicesManager) Roastery.getBean("servicesManager");
					for (LogicalEntityIdentifier serviceable : _serviceables) {
						Object entity = HibernateApi.getInstance().findByName(getServiceableEntityId(), serviceable.getGkey());
						if (entity == null) {
							throw BizViolation.create(HibernateApi.NO_ENTITY, null, getServiceableEntityId(), serviceable.getGkey());
						}
						manager.recordEvent(eventType, note == null ? null : (String) note.getNewValue(), null, null, (Serviceable) entity);
					}
				} catch (BizViolation violation) {
					response.registerExceptions(violation);
				}
				return response;
			}
		};
	}

	private static LogicalEntityEnum toLogicalEntity(String inEntityId) {
		if ("CargoLot".equals(inEntityId)) {
			return LogicalEntityEnum.CARGOLOT;
		}
		if ("BillOfLading".equals(inEntityId)) {
			return LogicalEntityEnum.BL;
		}
		return "Unit".equals(inEntityId) ? LogicalEntityEnum.UNIT : null;
	}

	protected LogicalEntityIdentifier[] _serviceables;
	private static final MetafieldId EVENT_TYPE = MetafieldIdFactory.valueOf("evntEventType");
	private static final MetafieldId EVENT_NOTE = MetafieldIdFactory.valueOf("evntNote");
	private RequestContext _requestContext;
	private IPresentationHelper _presentationHelper;
}
