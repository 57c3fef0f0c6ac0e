// Stand-in for the host platform: an entity name.
package com.talbero.framework.metafields.entity;

public class EntityId {
	private final String _entityName;

	public EntityId(String inEntityName) {
		_entityName = inEntityName;
	}

	public String getEntityName() {
		return _entityName;
	}

	@Override
	public boolean equals(Object inOther) {
		return inOther instanceof EntityId && _entityName.equals(((EntityId) inOther)._entityName);
	}

	@Override
	public int hashCode() {
		return _entityName.hashCode();
	}
}
