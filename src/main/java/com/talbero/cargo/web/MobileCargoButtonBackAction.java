/*
 * Handles the mobile back button by emptying the shared program-data map and returning no
 * messages.
 */
package com.talbero.cargo.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Handle mobile navigation back button
 */
public class MobileCargoButtonBackAction implements IMobileAction {
	
    /**
     * Clear program data between likely program runs
     */
    @Nullable
    @Override
    public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList, Map<String, FieldChanges> inProgramData, String inSrcButtonId){
        // Clearing drops the entries of every form, not just this page, so later actions in the
        // same program run start with no entered values.
        inProgramData.clear();
        return null;
    }
}
