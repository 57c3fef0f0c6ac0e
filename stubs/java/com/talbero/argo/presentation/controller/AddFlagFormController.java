// Stand-in for the host platform: the form adding a flag (hold/permission) to the entities it was opened on. It makes a new
// flag (nothing of the entity is fetched); its submit applies the chosen flag type (field flagType: the type's key or id;
// flagNote) to each of getPrimaryKeys() of the entity named by the attribute "entityname" through the services manager
// (a key of no such entity, e.g. the unit of a lot that has none, is refused).
package com.talbero.argo.presentation.controller;

import com.talbero.argo.business.api.LogicalEntity;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.BizViolation;
import com.talbero.services.business.rules.FlagType;

import java.io.Serializable;

public class AddFlagFormController extends FormController {
	public Serializable getBaseEntityGkey() {
		Serializable[] keys = super.getPrimaryKeys();
		return keys.length > 0 ? keys[0] : null;
	}

	/** The first key the opening (parent) command works on. */
	public Serializable getBaseEntityParentsGkey() {
		Object parent = getAttribute("parent");
		Serializable[] keys = parent instanceof AbstractBaseCommand ? ((AbstractBaseCommand) parent).getSourceAsArray() : new Serializable[0];
		return keys.length > 0 ? keys[0] : null;
	}

	public FormAction getFormAction() {
		return FormAction.CREATE;
	}

	protected SubmitFormCommand createSubmitFormCommand() {
		return new SubmitFormCommand(this, createSubmitFormListener()) {
			public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
				BizResponse response = new BizResponse();
				Object type = value(inOutFieldChanges, FLAG_TYPE);
				FlagType flagType = type instanceof Serializable && !(type instanceof String)
						? (FlagType) HibernateApi.getInstance().get(FlagType.class, (Serializable) type) : null;
				String typeId = flagType != null ? flagType.getId() : String.valueOf(type);
				String entityName = (String) getAttribute("entityname");
				try {
					ServicesManager manager = (ServicesManager) Roastery.getBean("servicesManager");
					for (Serializable key : getPrimaryKeys()) {
						LogicalEntity entity = (LogicalEntity) HibernateApi.getInstance().findByName(entityName, key);
						if (entity == null) {
							throw BizViolation.create(HibernateApi.NO_ENTITY, null, entityName, key);
						}
						manager.applyFlag(typeId, entity, null, null, (String) value(inOutFieldChanges, FLAG_NOTE));
					}
				} catch (BizViolation violation) {
					response.registerExceptions(violation);
				}
				return response;
			}
		};
	}

	private static Object value(FieldChanges inChanges, MetafieldId inField) {
		FieldChange change = inChanges.getFieldChange(inField);
		return change == null ? null : change.getNewValue();
	}

	private static final MetafieldId FLAG_TYPE = MetafieldIdFactory.valueOf("flagType");
	private static final MetafieldId FLAG_NOTE = MetafieldIdFactory.valueOf("flagNote");
}
