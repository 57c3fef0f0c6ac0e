// Stand-in for the host platform: the event and services managers for tests.
package com.talbero.services.util;

import com.talbero.argo.business.api.ServicesManager;
import com.talbero.framework.business.Roastery;
import com.talbero.services.business.api.EventManager;

public class EventTestUtils {
	public static EventManager em() {
		return (EventManager) Roastery.getBean("eventManager");
	}

	public static ServicesManager sm() {
		return (ServicesManager) Roastery.getBean("servicesManager");
	}
}
