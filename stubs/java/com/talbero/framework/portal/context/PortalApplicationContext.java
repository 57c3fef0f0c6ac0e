// Stand-in for the host platform: the application's beans (those of Roastery).
package com.talbero.framework.portal.context;

import com.talbero.framework.business.Roastery;

public class PortalApplicationContext {
	public static Object getBean(String inBeanId) {
		return Roastery.getBean(inBeanId);
	}
}
