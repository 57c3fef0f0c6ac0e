// Stand-in for the host platform: yard slot parsing.
package com.talbero.argo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;

public class YardPosition {
	private YardPosition() {
	}

	/** The position of this slot in the thread's yard. */
	public static LocPosition createLocPositionFromSlotString(UserContext inUc, String inSlot) {
		try {
			return LocPosition.createYardPosition(ContextHelper.getThreadYard(), inSlot, null, null, Boolean.FALSE);
		} catch (BizViolation inBv) {
			return null;
		}
	}
}
