// Stand-in for the host platform: the form recording an event on serviceable entities; initForm() collects
// them (_serviceables) from getServiceableEntityId()/getServiceableEntityGkeys().
package com.talbero.services.presentation.controller;

import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.portal.LogicalEntityIdentifier;
import com.talbero.framework.presentation.IPresentationHelper;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.ui.FormController;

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
	private RequestContext _requestContext;
	private IPresentationHelper _presentationHelper;
}
