// Stand-in for the host platform: makes entity ids.
package com.talbero.framework.metafields.entity;

public class EntityIdFactory {
	public static EntityId valueOf(String inEntityName) {
		return new EntityId(inEntityName);
	}
}
