// Stand-in for the host platform: an event type (argo's EventEnum constants and the services EventType entity).
package com.talbero.argo.business.api;

import com.talbero.argo.business.atoms.FunctionalAreaEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;

public interface IEventType {
	String getId();
	default LogicalEntityEnum getAppliesToEntityType() { return null; }
	default FunctionalAreaEnum getFunctionalArea() { return null; }
}
