// Stand-in for the host platform: a mobile program: runs a page's button actions and its commit.
package com.talbero.framework.web;

import com.talbero.framework.mobile.components.menubar.MenuBarValueObject;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.List;
import java.util.Map;

public abstract class AbstractMobileProgram {
	public abstract MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList,
			Map<String, FieldChanges> inProgramData, String inSrcButtonId);

	public abstract MessageCollector commitAction(WebRequestContext inContext, String inPageId, String inButtonId,
			Map<String, FieldChanges> inProgramData);

	/** The page title; a program may change the title and menu bar items. */
	public String customizeMenuBarAction(WebRequestContext inContext, String inPageId, String inTitle, List inVariformIDs,
			List<MenuBarValueObject> inOutTitleBarItems, List<MenuBarValueObject> inOutMenuBarItems) {
		return inTitle;
	}
}
