// Stand-in for the host platform: an entity whose holds guard other entities.
package com.talbero.argo.business.api;

import java.util.Collections;
import java.util.List;

public interface Guardian extends LogicalEntity {
	default List getGuardians() { return Collections.emptyList(); }
}
