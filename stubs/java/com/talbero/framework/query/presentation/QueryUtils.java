// Stand-in for the host platform: reads an entity's fields into a value object for a screen (an entity reference by its key,
// a to-many field by the array of its entities' keys).
package com.talbero.framework.query.presentation;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.EntityProperties;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class QueryUtils {
	/** The fields (dotted paths allowed) of the stored entity with the name and key; an empty value object if there is none. */
	public static ValueObject retrieveValueObjectForEntity(Object inContext, String inEntityName, Serializable inGkey, MetafieldIdList inFields) {
		ValueObject vo = new ValueObject(inEntityName);
		HibernatingEntity entity = inGkey == null ? null : HibernateApi.getInstance().findByName(inEntityName, inGkey);
		if (entity != null) {
			vo.setEntityPrimaryKey(entity.getPrimaryKey());
			for (MetafieldId field : inFields) {
				try {
					Object value = entity.getFieldValue(field);
					vo.setFieldValue(field, value instanceof Collection ? keysOf((Collection<?>) value) : value instanceof HibernatingEntity ? ((HibernatingEntity) value).getPrimaryKey() : value);
				} catch (EntityProperties.NoSuchPropertyException e) {
					// a screen's own field (e.g. a move's target slot) that the entity neither holds nor synthesizes: no value
				}
			}
		}
		return vo;
	}

	/** The keys of a collection of entities (as the host hands on a to-many field); other collections as they are. */
	private static Object keysOf(Collection<?> inValues) {
		List<Serializable> keys = new ArrayList<Serializable>();
		for (Object value : inValues) {
			if (!(value instanceof HibernatingEntity)) {
				return inValues;
			}
			keys.add(((HibernatingEntity) value).getPrimaryKey());
		}
		return keys.toArray(new Serializable[0]);
	}
}
