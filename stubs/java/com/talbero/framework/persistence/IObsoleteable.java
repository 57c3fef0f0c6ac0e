// Stand-in for the host platform: an entity that a delete makes obsolete instead of removing it.
package com.talbero.framework.persistence;

import com.talbero.framework.business.atoms.LifeCycleStateEnum;

public interface IObsoleteable {
	LifeCycleStateEnum getLifeCycleState();

	void setLifeCycleState(LifeCycleStateEnum inLifeCycleState);
}
