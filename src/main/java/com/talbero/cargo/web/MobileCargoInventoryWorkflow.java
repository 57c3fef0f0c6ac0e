/*
 * Chooses the mobile action for a request from a map of ids to actions supplied through
 * setWorkFlow. It tries the source button id, then each variform id in list order, then the page
 * id, and the first hit wins. With no map set it returns null silently; when every lookup misses,
 * it logs a warning and returns null.
 */
package com.talbero.cargo.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.argo.web.IMobleActionsWorkFlow;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class MobileCargoInventoryWorkflow implements IMobleActionsWorkFlow
{
  private Map<String, IMobileAction> _workFlow;


  @Override
  @Nullable
  public IMobileAction getAction(WebRequestContext inContext, String inPageId, List inVariformList, Map<String, FieldChanges> inProgramData, String inSrcButtonId)
  {

    if (_workFlow == null)
      return null;
    //check buttons first
    IMobileAction action = _workFlow.get(inSrcButtonId);
    if (action != null)
    {
      return action;
    }
    else
    {
      // List elements are cast to String, so the variform list must hold only id strings.
      for (Iterator itr = inVariformList.iterator(); itr.hasNext(); )
      {
        String variformId = (String) itr.next();
        action = _workFlow.get(variformId);
        if (action != null)
          return action;
      }
      //check pageId at last
      action = _workFlow.get(inPageId);
      if (action != null)
        return action;
    }
    LOGGER.warn("Action is null for pageId <" + inPageId + ">, srcButtonId <" + inSrcButtonId + ">");
    return action;
  }

  public void setWorkFlow(Map<String, IMobileAction> inWorkFlow)
  {
    _workFlow = inWorkFlow;
  }

  private static final Logger LOGGER = Logger.getLogger(MobileCargoInventoryWorkflow.class);

  public static final String BEAN_ID = "mobileCargoInventoryWorkflow";
}
