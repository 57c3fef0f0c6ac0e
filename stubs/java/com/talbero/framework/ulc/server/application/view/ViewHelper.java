// Stand-in for the host platform: ULC's view helpers; they hand on to the presentation layer's.
package com.talbero.framework.ulc.server.application.view;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.variforms.api.TableVariform;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageLevel;
import com.ulcjava.base.application.ULCComponent;

import java.io.Serializable;
import java.util.Map;
import java.util.WeakHashMap;

public class ViewHelper {
	private ViewHelper() {}

	public static String getTranslation(PropertyKey inKey) {
		return FrameworkPresentationUtils.getTranslation(inKey);
	}

	public static String getTranslation(PropertyKey inKey, Object[] inParms) {
		return FrameworkPresentationUtils.getTranslation(inKey, inParms);
	}

	public static Object getEntityFieldValue(String inEntityName, Serializable inPrimaryKey, MetafieldId inField) {
		return FrameworkPresentationUtils.getEntityFieldValue(inEntityName, inPrimaryKey, inField);
	}

	public static ValueObject getEntityFieldValues(String inEntityName, Serializable inPrimaryKey, MetafieldIdList inFields, boolean inSecure) {
		return FrameworkPresentationUtils.getEntityFieldValues(inEntityName, inPrimaryKey, inFields, inSecure);
	}

	public static boolean displayMessagesIfNeeded(BizResponse inResponse, MessageLevel inLevel, PropertyKey inMessageKey, PropertyKey inTitleKey) {
		return FrameworkPresentationUtils.displayMessagesIfNeeded(inResponse, inLevel, inMessageKey, inTitleKey);
	}

	public static TableVariform findTable(String inVariformId) {
		return TableVariform.find(inVariformId);
	}

	/** Remembers the window a controller's dialogs open over. */
	public static void setParentWindow(Object inController, ULCComponent inParentWindow) {
		PARENT_WINDOWS.put(inController, inParentWindow);
	}

	public static ULCComponent getParentWindow(Object inController) {
		return PARENT_WINDOWS.get(inController);
	}

	private static final Map<Object, ULCComponent> PARENT_WINDOWS = new WeakHashMap<Object, ULCComponent>();
}
