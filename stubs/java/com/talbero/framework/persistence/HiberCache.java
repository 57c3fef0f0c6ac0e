// Stand-in for the host platform: mapping information about entities and fields.
package com.talbero.framework.persistence;

public class HiberCache {
	/** The entity that has the field as a property, among the entity classes the store has seen; null if none. */
	public static String getEntityNameForField(String inFieldId) {
		return HibernateApi.getInstance().getEntityNameForProperty(inFieldId);
	}
}
