// Stand-in for the host platform: a table of the children of a master entity (e.g. a BL's items): its query is
// the variform's, restricted to the master's primary key by the master reference field.
package com.talbero.framework.ulc.server.application.controller.form.widget;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.framework.ulc.server.application.controller.form.CreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;
import java.util.Collections;

public class DefaultVariformChildTableViewController extends DefaultVariformTableViewController {
	private final MetafieldId _masterRefFieldId;
	private Serializable _masterPrimaryKey;

	public DefaultVariformChildTableViewController(String inTableVariformId, String inFormVariformId, String inMasterRefFieldId) {
		this(inTableVariformId, inFormVariformId, MetafieldIdFactory.valueOf(inMasterRefFieldId));
	}

	public DefaultVariformChildTableViewController(String inTableVariformId, String inFormVariformId, MetafieldId inMasterRefFieldId) {
		super(inTableVariformId, inFormVariformId);
		_masterRefFieldId = inMasterRefFieldId;
	}

	public MetafieldId getMasterRefFieldId() { return _masterRefFieldId; }
	public Serializable getMasterPrimaryKey() { return _masterPrimaryKey; }
	public void setMasterPrimaryKey(Serializable inMasterPrimaryKey) { _masterPrimaryKey = inMasterPrimaryKey; }

	/** The ui manager knows the master as a screen opened on it would tell it: its opening command's source and masterRefFieldValue. */
	public DefaultSharedUiTableManager getUiManager() {
		DefaultSharedUiTableManager manager = super.getUiManager();
		if (manager != null) {
			VariformUiCommand opener = new VariformUiCommand(null);
			opener.setSource(Collections.singletonList(_masterPrimaryKey));
			manager.setAttribute("parent", opener);
			manager.setAttribute("masterRefFieldValue", _masterPrimaryKey);
		}
		return manager;
	}

	protected DataQuery createQuery() {
		DomainQuery query = (DomainQuery) super.createQuery();
		if (_masterRefFieldId != null) {
			query.addDqPredicate(PredicateFactory.eq(_masterRefFieldId, _masterPrimaryKey));
		}
		return query;
	}

	/**
	 * Creates a child: the master reference is set to the master's key (the form's controller is told the master's key, and
	 * the table's ui manager as its parent); then the table is read again.
	 */
	public static class ParentAwareCreateFormDataCommand extends CreateFormDataCommand {
		private final DefaultVariformChildTableViewController _controller;

		public ParentAwareCreateFormDataCommand(DefaultVariformChildTableViewController inController, IMetafieldFormView inView,
												ULCRootPane inFormWindow) {
			super(inView, inFormWindow);
			_controller = inController;
		}

		protected BizResponse submitChanges(String inEntityName, FieldChanges inFieldChanges) {
			if (getFormController() != null) {
				getFormController().setAttribute("masterRefFieldValue", _controller.getMasterPrimaryKey());
				getFormController().setAttribute("parent", _controller.getUiManager());
				getFormController().setAttribute("sourceTableSharedUiManager", _controller.getUiManager());
			}
			if (_controller.getMasterRefFieldId() != null && !inFieldChanges.hasFieldChange(_controller.getMasterRefFieldId())) {
				inFieldChanges.setFieldChange(_controller.getMasterRefFieldId(), _controller.getMasterPrimaryKey());
			}
			return super.submitChanges(inEntityName, inFieldChanges);
		}

		protected void updateModels(BizResponse inBizResponse, String inEntityName, Serializable[] inCreatedKeys, FieldChanges inChanges) {
			super.updateModels(inBizResponse, inEntityName, inCreatedKeys, inChanges);
			_controller.refresh();
		}
	}
}
