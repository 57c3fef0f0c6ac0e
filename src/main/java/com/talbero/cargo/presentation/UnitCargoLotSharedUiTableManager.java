/*
 * Limits a shared table's default query to cargo lots whose goods belong to a single unit. That
 * unit is found through the first unit facility visit key given as the source of the parent
 * command.
 */
package com.talbero.cargo.presentation;

import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.inventory.business.api.UnitField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnitCargoLotSharedUiTableManager extends DefaultSharedUiTableManager {


  @Override
  public DataQuery createQuery() {
    DomainQuery dq = (DomainQuery) super.createQuery();
    // The unit filter is added on top of whatever predicates the default query already holds.
    dq.addDqPredicate(PredicateFactory.eq(CARGO_LOT_GDS_UNIT, getBaseEntityGkey()));
    return dq;
  }

  /**
   * Reads the parent command's source keys and treats the first one as a unit facility visit key.
   * It then looks up that visit's unit key. Any keys after the first are ignored.
   */
  private Serializable getBaseEntityGkey() {
        List<Serializable> gkeys = new ArrayList<Serializable>();
    Object parent = getAttribute("parent");
    if (parent != null && parent instanceof VariformUiCommand) {
      VariformUiCommand parentCommand = (VariformUiCommand) parent;
      gkeys = (List<Serializable>)parentCommand.getAttribute("source");
    }
    return (Serializable) FrameworkPresentationUtils.getEntityFieldValue("UnitFacilityVisit", (Serializable) gkeys.get(0), UnitField.UFV_UNIT_GKEY);

  }
  private static MetafieldId CARGO_LOT_GDS_UNIT = MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.LOT_GOODS, UnitField.getQualifiedField(UnitField.UNIT_GKEY, "GoodsBase"));
}
