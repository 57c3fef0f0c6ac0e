// Stand-in for the host platform: plain crud through the store, each in a transaction (the store validates the entities on
// commit and on delete): create applies the changes to a new instance and saves it (refused when an entity of its class already
// holds its natural key), update applies them, delete deletes.
package com.talbero.framework.portal;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

import java.io.Serializable;
import java.lang.reflect.Constructor;

public class BizPortalBizDelegate implements CrudBizDelegate {
	private static final PropertyKey ENTITY_NOT_FOUND = PropertyKeyFactory.keyWithFormat("CRUD_ENTITY_NOT_FOUND", "No {0} with key {1}");
	private static final PropertyKey UNKNOWN_ENTITY = PropertyKeyFactory.keyWithFormat("CRUD_UNKNOWN_ENTITY", "Unknown entity {0}");
	private static final PropertyKey NATURAL_KEY_EXISTS = PropertyKeyFactory.keyWithFormat("CRUD_NATURAL_KEY_EXISTS", "{0} with {1} {2} already exists");

	@Override
	public BizResponse requestCreate(UserContext inUserContext, String inEntityName, FieldChanges inChanges) {
		BizResponse response = new BizResponse();
		PersistenceTemplate.execute(inUserContext, response, () -> {
			Class<?> entityClass = HibernateApi.getInstance().getEntityClass(inEntityName);
			if (entityClass == null) {
				throw BizViolation.create(UNKNOWN_ENTITY, null, inEntityName);
			}
			Constructor<?> constructor = entityClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			HibernatingEntity entity = (HibernatingEntity) constructor.newInstance();
			entity.applyFieldChanges(inChanges);
			rejectNaturalKeyHeld(inEntityName, entity);
			CrudResult result = new CrudResult();
			result.setNewInstanceKey(HibernateApi.getInstance().save(entity));
			response.addCrudResult(result);
		});
		return response;
	}

	@Override
	public BizResponse requestUpdate(UserContext inUserContext, String inEntityName, Serializable inKey, FieldChanges inChanges) {
		BizResponse response = new BizResponse();
		PersistenceTemplate.execute(inUserContext, response, () -> {
			HibernatingEntity entity = find(inEntityName, inKey);
			entity.applyFieldChanges(inChanges);
			CrudResult result = new CrudResult();
			result.setNewInstanceKey(entity.getPrimaryKey());
			response.addCrudResult(result);
		});
		return response;
	}

	@Override
	public BizResponse requestDelete(UserContext inUserContext, String inEntityName, Serializable inKey) {
		return requestBulkDelete(inUserContext, inEntityName, new Serializable[]{inKey});
	}

	@Override
	public BizResponse requestBulkDelete(UserContext inUserContext, String inEntityName, Serializable[] inKeys) {
		BizResponse response = new BizResponse();
		PersistenceTemplate.execute(inUserContext, response, () -> {
			for (Serializable key : inKeys) {
				HibernateApi.getInstance().delete(find(inEntityName, key));
			}
		});
		return response;
	}

	/** Refuses a new entity whose natural key (if its class declares one) a stored entity of its class already holds. */
	private static void rejectNaturalKeyHeld(String inEntityName, HibernatingEntity inEntity) throws BizViolation {
		MetafieldId naturalKey = inEntity instanceof ReferenceEntity ? ((ReferenceEntity) inEntity).getNaturalKeyField() : null;
		Object value = naturalKey == null ? null : inEntity.getFieldValue(naturalKey);
		if (value == null) {
			return;
		}
		for (HibernatingEntity held : HibernateApi.getInstance().getStoredEntities(inEntityName)) {
			if (held.getClass() == inEntity.getClass() && value.equals(held.getFieldValue(naturalKey))) {
				throw BizViolation.create(NATURAL_KEY_EXISTS, null, inEntityName, naturalKey.getFieldId(), value);
			}
		}
	}

	private static HibernatingEntity find(String inEntityName, Serializable inKey) throws BizViolation {
		HibernatingEntity entity = HibernateApi.getInstance().findByName(inEntityName, inKey);
		if (entity == null) {
			throw BizViolation.create(ENTITY_NOT_FOUND, null, inEntityName, inKey);
		}
		return entity;
	}
}
