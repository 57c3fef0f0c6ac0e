/*
 * Runs vessel mobile requests by fetching the workflow bean named "cargoVesselWorkFlow" from the
 * request context. It asks that bean for the action matching the page, variforms and button, then
 * executes the action with the same inputs. Commit requests do nothing and return null.
 */
package com.talbero.cargo.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.argo.web.IMobleActionsWorkFlow;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.AbstractMobileProgram;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.List;
import java.util.Map;

/*
* This is the main class to invoke the various mobile actions and workflows related
* to Vessel.
*/
public class MobileCargoVessel extends AbstractMobileProgram
{
  public MessageCollector executeAction(WebRequestContext inContext,
                                        String inPageId,
                                        List inVariformList,
                                        Map<String, FieldChanges> inProgramData,
                                        String inSrcButtonId)
  {
    // The bean is looked up on each call, and a bean of another type fails the cast.
    IMobleActionsWorkFlow workFlow = (IMobleActionsWorkFlow) inContext.getBean("cargoVesselWorkFlow");
    IMobileAction action = workFlow.getAction(inContext, inPageId, inVariformList, inProgramData, inSrcButtonId);
    // When the workflow finds no action, null is returned in place of a message collector.
    if (action != null)
      return (action.executeAction(inContext, inPageId, inVariformList, inProgramData, inSrcButtonId));
    return null;
  }

  public MessageCollector commitAction(WebRequestContext inContext, String inPageId, String inButtonId, Map<String, FieldChanges> inProgramData)
  {
    //At present there is no commit action.
    return null;
  }
}
