// Stand-in for the host platform: the base of every persisted entity; fields are read and written through the entity's getters and setters.
package com.talbero.framework.persistence;

import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.synthesizer.AbstractFieldSynthesizer;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

import org.apache.log4j.Logger;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public abstract class HibernatingEntity implements Entity {
	private static final Logger LOGGER = Logger.getLogger(HibernatingEntity.class);
	private static final PropertyKey REQUIRED_FIELD = PropertyKeyFactory.keyWithFormat("REQUIRED_FIELD_MISSING", "The field {0} is required");
	private Map _customFlexFields;

	/** Entities override this with their own key; the default is the first Long xxxGkey property. */
	public Serializable getPrimaryKey() {
		Field key = HibernateApi.defaultKeyField(getClass());
		return key == null ? null : (Serializable) EntityProperties.get(key, this);
	}

	public String getEntityName() {
		return getClass().getSimpleName();
	}

	public Object getFieldValue(MetafieldId inFieldId) {
		return EntityProperties.read(this, inFieldId.getFieldId());
	}

	/**
	 * A field the entity has no property for: the value of the first synthesizer bean that declares it (bean
	 * syntheticFields.&lt;synthesizer id&gt;, a list of field ids) and handles it (reads this entity's values or gives a value).
	 */
	public Object synthesizeFieldValue(MetafieldId inFieldId) {
		for (Map.Entry<?, ?> synthesizer : ((Map<?, ?>) Roastery.getBeanFactory().getBeansOfType(AbstractFieldSynthesizer.class)).entrySet()) {
			String declared = "syntheticFields." + synthesizer.getKey();
			if (!Roastery.getBeanFactory().containsBean(declared) || !((Collection<?>) Roastery.getBean(declared)).contains(inFieldId.getFieldId())) {
				continue;
			}
			Object bean = synthesizer.getValue();
			boolean[] read = {false};
			Object value = ((AbstractFieldSynthesizer) bean).synthesizeFieldValue(inFieldId, null, field -> {
				read[0] = true;
				return getFieldValue(field);
			});
			if (read[0] || value != null) {
				return value;
			}
		}
		throw new EntityProperties.NoSuchPropertyException(inFieldId.getFieldId(), this);
	}

	public Object getField(MetafieldId inFieldId) {
		return getFieldValue(inFieldId);
	}

	public void setFieldValue(MetafieldId inFieldId, Object inValue) {
		EntityProperties.write(this, inFieldId.getFieldId(), inValue);
	}

	public void setSelfAndFieldChange(MetafieldId inFieldId, Object inValue, FieldChanges inOutMoreChanges) {
		Object prior = getFieldValue(inFieldId);
		setFieldValue(inFieldId, inValue);
		inOutMoreChanges.setFieldChange(inFieldId, prior, inValue);
	}

	/** Sets each changed field; a field the entity has no property for (a screen's own field) is skipped. */
	public void applyFieldChanges(FieldChanges inChanges) {
		for (FieldChange fc : inChanges.getFieldChangeList()) {
			try {
				setFieldValue(fc.getFieldId(), fc.getNewValue());
			} catch (EntityProperties.NoSuchPropertyException e) {
				LOGGER.warn("applyFieldChanges: " + e.getMessage() + " (skipped)");
			}
		}
	}

	/** The entity's persistent properties (an entity reference by its key), under its entity name and primary key. */
	public ValueObject getValueObject() {
		ValueObject vo = new ValueObject(getEntityName());
		vo.setEntityPrimaryKey(getPrimaryKey());
		for (Field f : EntityProperties.propertyFields(getClass())) {
			Object value = EntityProperties.get(f, this);
			if (!(value instanceof Collection) && !(value instanceof Map)) {
				vo.setFieldValue(MetafieldIdFactory.valueOf(EntityProperties.name(f)), value instanceof HibernatingEntity ? ((HibernatingEntity) value).getPrimaryKey() : value);
			}
		}
		return vo;
	}

	/** Hook: the violations the changes would cause (none by default). */
	public BizViolation validateChanges(FieldChanges inChanges) {
		return null;
	}

	/** Hook: the violations deleting the entity would cause (none by default). */
	public BizViolation validateDeletion() {
		return null;
	}

	public void preProcessInsert(FieldChanges inOutMoreChanges) {
		preProcessInsertOrUpdate(inOutMoreChanges);
	}

	public void preProcessUpdate(FieldChanges inChanges, FieldChanges inOutMoreChanges) {
		preProcessInsertOrUpdate(inOutMoreChanges);
	}

	public void preProcessInsertOrUpdate(FieldChanges inOutMoreChanges) {
	}

	public void preProcessDelete(FieldChanges inOutMoreChanges) {
	}

	public void preDelete() {
	}

	public void purge() {
		HibernateApi.getInstance().delete(this, true);
	}

	public BizViolation checkRequiredField(BizViolation inChain, MetafieldId inFieldId) {
		Object value = getFieldValue(inFieldId);
		if (value == null || value instanceof String && ((String) value).trim().isEmpty()) {
			return BizViolation.createFieldViolation(REQUIRED_FIELD, inChain, inFieldId, inFieldId.getFieldId());
		}
		return inChain;
	}

	/** True when no other stored entity of this entity's class has the same values in the given fields. */
	public boolean isUniqueInClass(MetafieldIdList inFields) {
		DomainQuery dq = QueryUtils.createDomainQuery(getEntityName());
		for (MetafieldId field : inFields) {
			Object value = getFieldValue(field);
			dq.addDqPredicate(value == null ? PredicateFactory.isNull(field) : PredicateFactory.eq(field, value));
		}
		for (Object other : HibernateApi.getInstance().findEntitiesByDomainQuery(dq)) {
			if (other != this) {
				return false;
			}
		}
		return true;
	}

	public IEvent recordEvent(IEventType inEventType, FieldChanges inChanges, String inNote, Date inEventTime) {
		ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
		try {
			return (IEvent) sm.recordEvent(inEventType, inNote, null, null, (Serviceable) this, inChanges, inEventTime);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public Map getCustomFlexFields() {
		return _customFlexFields;
	}

	public void setCustomFlexFields(Map inCustomFlexFields) {
		_customFlexFields = inCustomFlexFields;
	}

	@Override
	public String toString() {
		return getEntityName() + "[" + getPrimaryKey() + "]";
	}
}
