/*
 * Narrows the shared damages table to the rows whose cargo lot matches the first key in the parent
 * command's "source" attribute. createQuery takes the query the superclass builds and adds one
 * equality predicate, using the key from getBaseEntityGkey.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Filters the damages table by the lot of the parent command.
 */
public class CargoLotDamagesSharedUiTableManager extends DefaultSharedUiTableManager {

	@Override
	public DataQuery createQuery() {
		// The cast requires the superclass to build a DomainQuery, because only that type offers
		// addDqPredicate.
		DomainQuery dq = (DomainQuery) super.createQuery();
		dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.CRGDMG_CRG_LOT, getBaseEntityGkey()));
		return dq;
	}

	/**
	 * Returns null when there is no VariformUiCommand parent, or when its source list is null or
	 * empty. Otherwise only the first key is used, so a source of [k1, k2] filters on k1.
	 */
	private Serializable getBaseEntityGkey() {
		List<Serializable> gkeys = new ArrayList<>();
		Object parent = getAttribute("parent");
		if (parent != null && parent instanceof VariformUiCommand) {
			VariformUiCommand parentCommand = (VariformUiCommand) parent;
			gkeys = (List<Serializable>) parentCommand.getAttribute("source");
		}
		return (gkeys != null && !gkeys.isEmpty()) ? gkeys.get(0) : null;
	}
}
