// Stand-in for the host platform: a list of values whose entries are entities of one kind.
package com.talbero.argo.presentation;

import com.talbero.framework.metafields.entity.EntityId;

public interface ILogicalEntityLov {
	EntityId getEntityId();
}
