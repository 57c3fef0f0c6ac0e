// Stand-in for the host platform: the base of a module's purge manager, which names the queries of what to purge.
package com.talbero.framework.business.model;

import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.portal.UserContext;

import java.util.Date;
import java.util.Map;

public abstract class AbstractPurgeManager {
	public abstract Map<String, PurgeQuery> getPurgeQueries(UserContext inUc, long inNowInMilliSeconds);

	/** The moment before which entities are old enough: now less the setting's days to retain. */
	protected Date getCutoffDate(UserContext inUc, long inNowInMilliSeconds, LongConfig inDaysToRetain) {
		return new Date(inNowInMilliSeconds - inDaysToRetain.getValue(inUc) * 86400000L);
	}
}
