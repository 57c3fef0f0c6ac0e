/*
 * Deletes the selected bills of lading after a yes/no confirmation. Execute just shows the
 * question and returns null. The work runs in the dialog callback, which builds one delete CRUD
 * request for every selected key and submits it through the business request delegate. After that,
 * only a response with no severe message leads to a delete event being published for the UI.
 */
package com.talbero.cargo.presentation.command;

import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.message.ButtonType;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.event.CarinaEntityUIEvent;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageLevel;

import java.io.Serializable;
import java.util.Map;

public class CargoBillOfLadingDeleteCommand extends AbstractBaseCommand {

  public static final String BEAN_ID = "cargoBillOfLadingDeleteCommand";

  public Object execute(Map<String, Object> inAttributes) {
    final Serializable[] source = getSourceAsArray();
    // An empty selection does nothing and shows no dialog.
    if (source.length > 0) {
      final PropertyKey deleteTitle = FrameworkPropertyKeys.LABEL_ACTION_DELETE;
      final PropertyKey deletePrompt = FrameworkUiPropertyKeys.PROMPT__DELETE_ITEMS;
      final PropertyKey deleteCancel = FrameworkUiPropertyKeys.LABEL__NOTHING_DELETED;
      OptionDialog.showQuestion(deletePrompt, deleteTitle, ButtonTypes.YES_NO, new AbstractCarinaOptionCommand() {
        protected void safeExecute(ButtonType inOption) {
          // Any answer other than yes cancels the delete and reports in the status bar that
          // nothing was deleted.
          if (!ButtonType.YES.equals(inOption)) {
            FrameworkPresentationUtils.setStatusBarMessage(deleteCancel);
            return;
          }

          BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
          // 3 = delete operation
          CrudOperation crud = new CrudOperation(null, 3, "BillOfLading", null, source);
          request.addCrudOperation(crud);

          BizResponse bizResponse = CrudDelegate.executeBizRequest(request, "deleteBillOfLading");
          // Views are notified only when no severe-level message has to be displayed for the
          // response, so a failed delete leaves them unchanged.
          if (!FrameworkPresentationUtils.displayMessagesIfNeeded(bizResponse, MessageLevel.SEVERE,
              FrameworkUiPropertyKeys.FAILURE__UPDATE_VERBOSE, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR)) {
            updateModel(source);
          }
        }
      });
    }
    return null;
  }

  private void updateModel(Serializable[] inPrimaryKeys) {
    // The event carries the deleted keys so that open views can drop those bills of lading.
    CarinaEntityUIEvent uiEvent = new CarinaEntityUIEvent(this, FrameworkUserActions.DELETE, "BillOfLading", inPrimaryKeys);
    FrameworkPresentationUtils.getCarinaUIEventManager().publishEvent(uiEvent);
  }
}
