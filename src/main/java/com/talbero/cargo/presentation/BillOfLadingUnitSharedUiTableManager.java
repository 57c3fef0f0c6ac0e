/*
 * Builds a table query limited to one bill of lading and refuses view and update actions on its
 * rows. The filter key comes from the parent command's source list, or else from the source form
 * controller.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillOfLadingUnitSharedUiTableManager extends DefaultSharedUiTableManager {

	@Override
	public boolean isGrantedBySecurity(UserAction inAction) {
		// VIEW and UPDATE are denied before the inherited check is consulted. Every other action
		// is decided by the base class.
		if (FrameworkUserActions.VIEW.equals(inAction) || FrameworkUserActions.UPDATE.equals(inAction)) {
			return false;
		}
		return super.isGrantedBySecurity(inAction);
	}

	@Override
	public DataQuery createQuery() {
		DomainQuery query = (DomainQuery) super.createQuery();
		// Without a resolvable key, the base query is returned unfiltered.
		if (getBaseEntityGkey() != null) {
			query.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLGDSBL_BL, getBaseEntityGkey()));
		}
		return query;
	}

	/**
	 * Takes the first entry of the parent command's "source" list, so [g7, g9] yields g7. A
	 * missing parent, a null or empty list, or a null first entry falls back to the source form
	 * controller's entity gkey. If neither is set, the result is null.
	 */
	private Serializable getBaseEntityGkey() {
		List<Serializable> gkeys = new ArrayList<Serializable>();
		 Object parent = getAttribute("parent");
		 if (parent != null && parent instanceof VariformUiCommand) {
			  VariformUiCommand parentCommand = (VariformUiCommand)parent;
			  gkeys  = (List<Serializable>)parentCommand.getAttribute("source");
		 }
		Serializable blGkey =  gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null;
		if (blGkey == null && getAttribute("sourceFormController") != null) {
			FormController sourceFormController = (FormController) getAttribute("sourceFormController");
			blGkey = sourceFormController.getEntityGkey();
		}
		return blGkey;
	}
}
