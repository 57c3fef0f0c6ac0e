/*
 * Links units to bills of lading through GoodsBl records: assigning finds or creates the GoodsBl
 * for the unit and BL, while removing resolves the GoodsBl from the unit's goods and unassigns the
 * BL, doing nothing when none exists.
 */
package com.talbero.cargo.business.model;

import com.talbero.cargo.business.api.BillOfLadingManager;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.Unit;

public class BillOfLadingManagerPea implements BillOfLadingManager {

  /**
   * Method assignUnitBillOfLading.
   *
   * @param inUnit Unit
   * @param inBl   BillOfLading
   * @throws BizViolation BizViolation
   */
  @Override
  public void assignUnitBillOfLading(Unit inUnit, BillOfLading inBl) throws BizViolation {
    GoodsBl.findOrCreateGoodsBl(inUnit, inBl);
  }

  /**
   * {@inheritDoc}
   */
  @Override
   public void removeUnitBillOfLading(Unit inUnit, BillOfLading inBl) throws BizViolation {
    GoodsBl goodsBl = GoodsBl.resolveGoodsBlFromGoodsBase(inUnit.getUnitGoods());
    if (goodsBl != null) {
      goodsBl.unassignBl(inBl);
    }
  }
}
