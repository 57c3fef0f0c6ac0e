// Stand-in for the host platform: the presentation layer's helpers (entity values from the store, the thread's
// user, translations, messages). Headless, what would be shown goes to the log.
package com.talbero.framework.presentation;

import com.talbero.argo.ContextHelper;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.ui.event.CarinaUIEventManager;
import com.talbero.framework.presentation.ui.event.ICarinaUIEventManager;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageLevel;
import org.apache.log4j.Logger;

import java.io.Serializable;

public class FrameworkPresentationUtils {
	private FrameworkPresentationUtils() {}

	public static UserContext getUserContext() {
		return ContextHelper.getThreadUserContext();
	}

	public static Object getEntityFieldValue(String inEntityName, Serializable inPrimaryKey, MetafieldId inField) {
		if (inPrimaryKey == null) {
			return null;
		}
		return getEntityFieldValues(inEntityName, inPrimaryKey, new MetafieldIdList(new MetafieldId[]{inField}), false).getFieldValue(inField);
	}

	public static ValueObject getEntityFieldValues(String inEntityName, Serializable inPrimaryKey, MetafieldIdList inFields, boolean inSecure) {
		return com.talbero.framework.query.presentation.QueryUtils.retrieveValueObjectForEntity(
				PresentationContextUtils.getRequestContext(), inEntityName, inPrimaryKey, inFields);
	}

	public static String getTranslation(PropertyKey inKey) {
		return getTranslation(inKey, null);
	}

	public static String getTranslation(PropertyKey inKey, Object[] inParms) {
		return PresentationContextUtils.getRequestContext().getMessageTranslator().getMessage(inKey, inParms);
	}

	/** Shows the response's messages when it holds any of the level (or worse); tells whether it did. */
	public static boolean displayMessagesIfNeeded(BizResponse inResponse, MessageLevel inLevel, PropertyKey inMessageKey, PropertyKey inTitleKey) {
		boolean show = inResponse != null && (inResponse.containsMessageLevel(inLevel)
				|| (MessageLevel.SEVERE != inLevel && inResponse.containsMessageLevel(MessageLevel.SEVERE)));
		if (show) {
			LOGGER.warn(inTitleKey + (inMessageKey != null ? " " + inMessageKey : "") + ": " + inResponse.getMessages());
		}
		return show;
	}

	public static void setStatusBarMessage(PropertyKey inKey) {
		LOGGER.info("status: " + (inKey == null ? null : getTranslation(inKey)));
	}

	public static ICarinaUIEventManager getCarinaUIEventManager() {
		return EVENT_MANAGER;
	}

	/** Granted to a logged-in user (the thread has a user context). */
	public static boolean isGrantedBySecurity(UserAction inAction, String inEntityName) {
		return inAction != null && getUserContext() != null;
	}

	private static final ICarinaUIEventManager EVENT_MANAGER = new CarinaUIEventManager();
	private static final Logger LOGGER = Logger.getLogger(FrameworkPresentationUtils.class);
}
