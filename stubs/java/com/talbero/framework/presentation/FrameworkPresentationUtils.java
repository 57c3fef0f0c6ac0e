// Stand-in for the host platform: the presentation layer's helpers (entity values from the store, the thread's
// user, translations, messages). Headless, what would be shown goes to MessageDialog's shown lines.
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
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.security.authorization.IPrivilege;
import com.talbero.security.authorization.PrivilegeFactory;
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
			for (Object message : inResponse.getMessages()) {
				MessageDialog.show(inTitleKey, ((UserMessage) message).getSeverity() + " " + MessageDialog.text((UserMessage) message));
			}
		}
		return show;
	}

	public static void setStatusBarMessage(PropertyKey inKey) {
		MessageDialog.show(null, "status: " + (inKey == null ? null : getTranslation(inKey)));
	}

	public static ICarinaUIEventManager getCarinaUIEventManager() {
		return EVENT_MANAGER;
	}

	/** Granted when the action is secured by no privilege (none of its name exists), else when the user holds that privilege. */
	public static boolean isGrantedBySecurity(UserAction inAction, String inEntityName) {
		IPrivilege privilege = inAction == null ? null : PrivilegeFactory.find(inAction.getName());
		return inAction != null && getUserContext() != null && (privilege == null || privilege.isAllowed(getUserContext()));
	}

	private static final ICarinaUIEventManager EVENT_MANAGER = new CarinaUIEventManager();
	private static final Logger LOGGER = Logger.getLogger(FrameworkPresentationUtils.class);
}
