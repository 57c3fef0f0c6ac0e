// Stand-in for the host platform: asks for confirmation, then deletes the entities through the CRUD delegate.
package com.talbero.framework.presentation.command;

import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.message.ButtonType;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.util.message.MessageLevel;

import java.io.Serializable;

public class ShowDeleteFormCommand implements IEntityCommand {
	public ShowDeleteFormCommand(String inFormId) {
		_formId = inFormId;
	}

	public void execute(final String inEntityName, final Serializable[] inPrimaryKeys) {
		OptionDialog.showQuestion(FrameworkUiPropertyKeys.PROMPT__DELETE_ITEMS, FrameworkPropertyKeys.LABEL_ACTION_DELETE, ButtonTypes.YES_NO,
				new AbstractCarinaOptionCommand() {
					protected void safeExecute(ButtonType inOption) {
						if (!ButtonType.YES.equals(inOption)) {
							return;
						}
						BizResponse response = CrudDelegate.getBizDelegate().requestBulkDelete(FrameworkPresentationUtils.getUserContext(), inEntityName, inPrimaryKeys);
						FrameworkPresentationUtils.displayMessagesIfNeeded(response, MessageLevel.SEVERE, null, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);
					}
				});
	}

	public String toString() {
		return _formId;
	}

	private final String _formId;
}
