/*
 * Table manager listing the units of a single cargo lot. It restricts the inherited domain query
 * to rows whose lot gkey equals the first key that the parent command holds in its "source"
 * attribute.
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

public class CargoLotUnitSharedUiTableManager extends DefaultSharedUiTableManager {

	@Override
	public DataQuery createQuery() {
		DomainQuery query = (DomainQuery) super.createQuery();
		// If no base gkey is found, null is passed straight into the equality predicate.
		query.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_GKEY, getBaseEntityGkey()));
		return query;
	}

	/**
	 * A key is taken only when the "parent" attribute is a VariformUiCommand. Its "source"
	 * attribute is then read as a gkey list. The first key is returned; there is no parent
	 * command, no source list, or an empty list gives null.
	 */
	private Serializable getBaseEntityGkey() {
		List<Serializable> gkeys = new ArrayList<Serializable>();
		Object parent = getAttribute("parent");
		if (parent != null && parent instanceof VariformUiCommand) {
			VariformUiCommand parentCommand = (VariformUiCommand) parent;
			gkeys = (List<Serializable>) parentCommand.getAttribute("source");
		}
		return (gkeys != null && !gkeys.isEmpty()) ? gkeys.get(0) : null;
	}
}
