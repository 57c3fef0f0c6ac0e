package com.talbero.cargo.business.model;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Container;
import com.talbero.cargo.CargoLotFields;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CargoManagerPea implements CargoManager {
  // Common public constants
  public static final Double ZERO = 0.0D;

  private CargoLot moveCargoLotTargetLotDoesNotExistPartialQuantity(CargoLot inCargoLot,
                                                                    LocPosition inNewPos,
                                                                    Double inQtyMoved,
                                                                    boolean inIsCalledFromUpdateDamages)
          throws BizViolation {
    // Build the new lot
    BlItem ibItem = inCargoLot.getLotBlitemInbound();
    BlItem obItem = inCargoLot.getLotBlitemOutbound();
    Double lotWeightKgForQtyOne = inCargoLot.getLotWeightKgForQtyOne();

    Unit existingUnit = null;
    LocPosition fromPosition = inCargoLot.getLotPosition();
    UnitManager unitMgr = (UnitManager) Roastery.getBean("unitManager");
    CargoLot newCargoLot;

    if (inCargoLot instanceof CargoLotBulk) {
      newCargoLot = CargoLotBulk.createCargoLot(ibItem, obItem);
    } else {
      newCargoLot = CargoLotQuantified.createCargoLot(ibItem, obItem);
    }

    // Remember which lot donated the quantity
    newCargoLot.setLotDonatingCargoLot(inCargoLot.getLotGkey());

    if (!inIsCalledFromUpdateDamages) copyCargoLotDamages(newCargoLot, inCargoLot.getLotDamages());

    newCargoLot.setLotQuantity(inQtyMoved);

    // Propagating custom flex fields from the original lot to the newly created lot
    // as the quantity is moved into a new lot from the portion of the existing lot.
    if (inCargoLot.getCustomFlexFields() != null) {
      newCargoLot.setCustomFlexFields(inCargoLot.getCustomFlexFields());
    }

    if (lotWeightKgForQtyOne != null) {
      newCargoLot.setLotWeightTotalKg(lotWeightKgForQtyOne * newCargoLot.getQuantity());
    }

    Unit newUnit = null;

    if (inCargoLot.getLotGoods() == null) {
      newUnit = ensureUnitForLot(newCargoLot);
    } else {
      // Find or create a unit for the new lot
      Unit ctrUnit = inCargoLot.getLotGoods().getGdsUnit();

      if (inCargoLot.getLotPosition() != null &&
              inCargoLot.getLotPosition().isContainerPosition()) {
        // The old lot is in a container: give the new lot its own unit in that container
        newCargoLot.setLotGoods(null);
        newUnit = ensureUnitForLotInContainer(newCargoLot, ctrUnit, newCargoLot.getLotId());
        fromPosition = newCargoLot.getLotPosition();
      } else {
        newUnit = unitMgr.splitBreakbulkUnit(inCargoLot.getLotGoods().getGdsUnit(), newCargoLot.getLotId(), inQtyMoved);
        ibItem.updateUnitFromBlItem(newUnit);
        ibItem.getBlitemBl().updateUnitFromBl(newUnit);
        createChgStorageEvent(newUnit.getUnitActiveUfvNowActive(), newUnit, ctrUnit.getUnitComplexInTime());
        createChgLineStorageEvent(newUnit.getUnitActiveUfvNowActive(), newUnit);
      }
    }

    // Attach the new unit's goods to the new lot
    GoodsBl goods = GoodsBl.findOrCreateGoodsBl(newUnit, ibItem.getBlitemBl());
    newCargoLot.setLotGoods(goods);

    // This is being set just for calling updateUnitCargoQuantity almost
    // near end of this method
    newCargoLot.setLotPosition(inCargoLot.getLotPosition());
    newCargoLot.setLotQuantity(inQtyMoved);
    // Update the old lot
    inCargoLot.setLotQuantity(inCargoLot.getLotQuantity() - inQtyMoved);
    if (lotWeightKgForQtyOne != null) {
      inCargoLot.setLotWeightTotalKg(lotWeightKgForQtyOne * inCargoLot.getQuantity());
    }
    if (inCargoLot.getLotGoods() != null) {
      existingUnit = inCargoLot.getLotGoods().getGdsUnit();

      // Copy holds and permits from the existing unit to the new unit
      copyHoldsAndsPermissions(existingUnit, newUnit);
    }

    // Move the new unit and lot to the new position
    moveCargoUnit(newUnit, fromPosition, inNewPos);
    newCargoLot.setLotPosition(inNewPos);

    HibernateApi.getInstance().flush();
    updateUnitCargoQuantity(inCargoLot, newCargoLot.getQuantity() * -1);
    updateUnitCargoQuantity(newCargoLot, newCargoLot.getQuantity());

    return newCargoLot;
  }

  private CargoLot moveCargoLotTargetLotExists(CargoLot inSourceCargoLot,
                                               CargoLot inTargetCargoLot,
                                               Double inQtyMoved)
          throws BizViolation {
    Unit sourceUnit = null;
    if (inSourceCargoLot.getLotGoods() != null)
      sourceUnit = inSourceCargoLot.getLotGoods().getGdsUnit();
    Unit targetUnit = ensureUnitForLot(inTargetCargoLot);
    recordHistory(inSourceCargoLot.getLotPosition(), inTargetCargoLot.getLotPosition(),
            inQtyMoved, getBlItemQuantityUnitId(inSourceCargoLot), targetUnit, sourceUnit);

    if (sourceUnit != null) {
      // Copy holds and permits
      copyHoldsAndsPermissions(sourceUnit, targetUnit);
    }

    moveQty(inSourceCargoLot, inTargetCargoLot, inQtyMoved);
    // Retire source lot
    if (!inSourceCargoLot.getLotIsDefaultLot() && inSourceCargoLot.getLotQuantity().doubleValue() == 0.0D) {
      if (inSourceCargoLot.getLotPosition() != null && inSourceCargoLot.getLotPosition().isContainerPosition()) {
        inSourceCargoLot.setLotGoods(null);
        inSourceCargoLot.updateLotSeqNbr(null);
      } else {
        retireLotUnit(inSourceCargoLot);
      }
    }
    return inTargetCargoLot;
  }

  private CargoLot moveCargoLotIdentified(CargoLot inCargoLot, LocPosition inNewPos) throws BizViolation {
    CargoLot targetLot = null;
    Unit existingUnit = null;
    LocPosition fromPosition = inCargoLot.getLotPosition();
    if ((inCargoLot instanceof CargoLotIdentified)) {
      if (inCargoLot.isUnitizedIdCargoByQty()) {
        targetLot = moveIdCargoUnitizedByQty(inCargoLot, inNewPos);
      } else {
        if (inCargoLot.getLotPosition() != null && inCargoLot.getLotPosition().isContainerPosition()) {
          // The lot is in a container: take it out of the container unit
          // and give it its own unit in that container
          this.updateUnitCargoQuantity(inCargoLot, -1.0d);

          Unit ctrUnit = inCargoLot.getLotGoods().getGdsUnit();
          inCargoLot.setLotGoods(null);
          existingUnit = ensureUnitForLotInContainer(inCargoLot, ctrUnit, inCargoLot.getLotId());
          fromPosition = inCargoLot.getLotPosition();
          this.updateUnitCargoQuantity(inCargoLot, 1.0d);
          copyHoldsAndsPermissions(ctrUnit, existingUnit);
        } else {
          existingUnit = ensureUnitForLot(inCargoLot);
        }
        moveCargoUnit(existingUnit, fromPosition, inNewPos);
        inCargoLot.setLotPosition(inNewPos);

        targetLot = inCargoLot;
      }
    }
    return targetLot;
  }

  private CargoLot moveIdCargoUnitizedByQty(CargoLot inCargoLot, LocPosition inNewPos) throws BizViolation {
    GoodsBl gdsBl = GoodsBl.resolveGoodsBlFromGoodsBase(inCargoLot.getLotGoods());
    Unit existingUnit = gdsBl == null ? null : gdsBl.getGdsUnit();

    // Look for an identified lot of the same inbound item already at the new position
    BlItem ibItem = inCargoLot.getLotBlitemInbound();
    CargoLotIdentified colocatedCargoLot = CargoLot.findAnyIdCargoLotByPosition(ibItem, inNewPos);
    if (colocatedCargoLot == null) {
      if (gdsBl != null) {
        // How many identified lots are associated with this
        if (gdsBl.getGdsblCargoLots().size() == 1) {
          //This is the only lot. Continue to use this for the identified lot
          moveCargoUnit(existingUnit, inCargoLot.getLotPosition(), inNewPos);
        } else {
          // There are more identified quantity lots associated with this goods
          // So have to find a new goods associated for this unit
          inCargoLot.setLotGoods(null);
          Unit newUnit = ensureUnitForLot(inCargoLot);
          moveCargoUnit(newUnit, inCargoLot.getLotPosition(), inNewPos);
        }
      } else {
        Unit newUnit = ensureUnitForLot(inCargoLot);
        moveCargoUnit(newUnit, inCargoLot.getLotPosition(), inNewPos);
      }
    } else {
      if (gdsBl != null) {
        if (gdsBl.getGdsblCargoLots().size() == 1) {
          // Retire the unit the identified unit is using because there
          // are no more identified sitting on this unit
          gdsBl.getGdsUnit().makeRetired();
        }
      }
      inCargoLot.setLotGoods(colocatedCargoLot.getLotGoods());
    }
    return inCargoLot;
  }

  private CargoLot manifestIdCargoUnitizedByQty(CargoLot inCargoLot, LocPosition inPos) throws BizViolation {
    rejectLotAlreadyManifested(inCargoLot);

    BlItem ibItem = inCargoLot.getLotBlitemInbound();
    CargoLotIdentified colocatedCargoLot = CargoLot.findAnyIdCargoLotByPosition(ibItem, inPos);
    inCargoLot.setLotPosition(inPos);
    if (colocatedCargoLot == null) {
      ensureUnitForLot(inCargoLot);
    } else {
      inCargoLot.setLotGoods(colocatedCargoLot.getLotGoods());
    }
    return inCargoLot;
  }

  private CargoLot stuffIdCargoUnitizedByQty(CargoLot inCargoLot, Unit inContainerUnit) throws BizViolation {
    GoodsBl oldGoods = GoodsBl.resolveGoodsBlFromGoodsBase(inCargoLot.getLotGoods());

    // If the only goods associated with this unit than retire
    // the unit.  Otherwise leave it alone.
    if (oldGoods != null && oldGoods.getGdsblCargoLots().size() == 1) {
      oldGoods.getGdsUnit().makeRetired();
    }
    inCargoLot.setLotGoods(inContainerUnit.getUnitGoods());
    return inCargoLot;
  }

  @Override
  public void moveUnitCallback(UnitFacilityVisit inUfv) throws BizViolation {
    List lots = readLotsForUfv(inUfv);
    Unit unit = inUfv.getUfvUnit();
    if (lots == null || lots.isEmpty()) {
      return;
    }
    CargoLot firstLot = (CargoLot) lots.get(0);
    String quantityUnitId = getBlItemQuantityUnitId(firstLot);
    if (firstLot instanceof CargoLotIdentified) {
      if (firstLot.isUnitizedIdCargoByQty()) {
        recordHistory(firstLot.getLotPosition(), inUfv.getUfvLastKnownPosition(),
                (double) lots.size(), quantityUnitId, unit, unit);
        updateUnitCargoQuantity(firstLot, (double) lots.size());
        CargoLot otherLot = firstLot.findCoLocatedLot();
        Iterator i = lots.iterator();
        if (otherLot != null) {
          while (i.hasNext()) {
            CargoLot lot = (CargoLot) i.next();
            lot.setLotPosition(inUfv.getUfvLastKnownPosition());
            //This will reattach this to a units with qty
            lot.setLotGoods(otherLot.getLotGoods());
          }
          // retire the unit because all its lots now use the co-located lot's goods
          inUfv.getUfvUnit().makeRetired();
        } else {
          while (i.hasNext()) {
            CargoLot lot = (CargoLot) i.next();
            lot.setLotPosition(inUfv.getUfvLastKnownPosition());
          }
        }
      } else {
        // A single identified lot moves with a quantity of 1
        recordHistory(firstLot.getLotPosition(), inUfv.getUfvLastKnownPosition(),
                1.0, quantityUnitId, unit, unit);
        firstLot.setLotPosition(inUfv.getUfvLastKnownPosition());
        updateUnitCargoQuantity(firstLot, (double) 1.0);
      }
    } else {
      recordHistory(firstLot.getLotPosition(), inUfv.getUfvLastKnownPosition(),
              firstLot.getQuantity(), quantityUnitId, unit, unit);
      firstLot.setLotPosition(inUfv.getUfvLastKnownPosition());
      CargoLot otherLot = firstLot.findCoLocatedLot();
      //zero quantity co-located lot may exist
      if ((otherLot != null) && (ZERO.equals(otherLot.getLotQuantity()))) {
        otherLot = null;
      }
      if (otherLot != null) {
        moveQty(firstLot, otherLot, firstLot.getQuantity());
        inUfv.getUfvUnit().makeRetired(); //retire unit now merged
      }
    }
  }

  @Override
  public void renumberUnitCallback(Unit inUnit) {
    List lots = readLotsForUnit(inUnit);
    if (lots == null || lots.isEmpty()) return;
    if (lots.size() == 1) {
      CargoLot lot = (CargoLot) lots.get(0);
      lot.setLotId(inUnit.getUnitId());
    }
  }

  @Override
  public MessageCollector inspectCargoLot(CargoLot inCrgLot, LocPosition inYardPos, Double inQtyMoved, String inMarks) {
    MessageCollector mc = ContextHelper.getThreadMessageCollector();
    if (!inQtyMoved.equals(inCrgLot.getLotQuantity())) {
      try {
        adjustQuantityCargoLot(inCrgLot, inQtyMoved.doubleValue(), "MOBILE INSPECTION DISCREPANCY");
      } catch (BizViolation inBizViolation) {
        mc.appendMessage(inBizViolation);
        return mc;
      }
    }
    if (inCrgLot.getLotBlitemInbound() != null) {
      inCrgLot.getLotBlitemInbound().setBlitemMarksAndNumbers(inMarks);
    }
    if (!inCrgLot.getLotPosition().equals(inYardPos)) {
      LocPosition oldPosition = inCrgLot.getLotPosition();
      inCrgLot.setLotPosition(inYardPos);
      ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
      FieldChanges changes = new FieldChanges();
      changes.setFieldChange(new FieldChange(InventoryCargoField.LOT_POSITION, oldPosition, inYardPos));
      EventEnum adjustEvent = EventEnum.CARGO_POSITION_UPDATED;
      try {
        srvcMgr.recordEvent(adjustEvent, "MOBILE INSPECTION POSITION UPDATE", null, null, inCrgLot, changes);
      } catch (BizViolation inBizViolation) {
        mc.appendMessage(inBizViolation);
        return mc;
      }
    }
    UnitFacilityVisit ufv = null;
    GoodsBase goods = inCrgLot.getLotGoods();
    if (goods != null) {
      ufv = goods.getGdsUnit().getUnitActiveUfvNowActive();
    }
    if(ufv != null){
      ufv.updateLastKnownPositionForCargo(inYardPos);
    }
    return mc;
  }

  @Override
  @SuppressWarnings({"unchecked"})
  public List findCargoLots(String inBlNbr, String inUnitId, String inLotId) throws BizViolation {
    List cargoLotsList = new ArrayList();
    UnitFinder uf = (UnitFinder) Roastery.getBean("unitFinder");
    Container ctr = Container.findContainer(inUnitId);
    Unit unit;

    if (ctr == null) {
      throw BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, "Container", inUnitId);
    }
    unit = uf.findActiveUnit(ContextHelper.getThreadComplex(), ctr);
    if (unit == null) {
      throw BizViolation.create(CargoPropertyKeys.CARGO_STUFF_UNIT_NOT_FOUND, null, inUnitId);
    }
    if (inLotId != null) {
      // We have the lot ID AND the unit ID, so we look for the lot and ensure it is in
      // the given unit. Also, if we have the BL number, make sure the lot matches it.

      CargoLot lot = CargoLot.findCargoLotById(inLotId);
      if (lot != null && lot.getLotGoods() != null &&
              unit.equals(lot.getLotGoods().getGdsUnit())) {
        if (inBlNbr != null && lot.getLotBlitemOutbound() != null &&
                !lot.getLotBlitemOutbound().getBlitemBl().getBlNbr().equals(inBlNbr)) {
          throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_ASSOCIATED_WITH_BL,
                  null, lot.getLotId(), inBlNbr);
        }

        cargoLotsList.add(lot);
      }
    } else {
      if (inBlNbr == null) {
        throw BizViolation.create(CargoPropertyKeys.BL_NBR_REQUIRED, null);
      }

      BillOfLading bl = findBlByUnit(unit, inBlNbr); //see if any goods that point to this bl in this unit
      if (bl == null) {
        throw BizViolation.create(CargoPropertyKeys.BL_NOT_ASSOCIATED_WITH_UNIT, null, unit.getUnitId(), inBlNbr);
      }

      DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
              .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, inBlNbr));
      List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
      for (CargoLot lot : lots) {
        if (lot.getQuantity() > 0 && isInsideContainer(lot)
                && lot.getLotGoods() != null && unit.equals(lot.getLotGoods().getGdsUnit())) {
          cargoLotsList.add(lot);
        }
      }
    }

    if (cargoLotsList.isEmpty()) {
      throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
    }

    return cargoLotsList;

  }

  @Override
  @SuppressWarnings({"unchecked"})
  public List findCargoLotsForInspection(String inPosition, String inBlNbr, String inLotId, String inMarks) throws BizViolation {
    List cargoLotsList = new ArrayList();
    if (inLotId != null) {
      // We have the lot ID
      CargoLot lot = CargoLot.findCargoLotById(inLotId);
      if (lot != null) {
        // We have BL number, make sure the lot matches it.
        if (inBlNbr != null && lot.getLotBlitemOutbound() != null &&
                !lot.getLotBlitemOutbound().getBlitemBl().getBlNbr().equals(inBlNbr)) {
          throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_ASSOCIATED_WITH_BL,
                  null, inLotId, inBlNbr);
        }
        // We have position, ensure the lots position matches it
        if (inPosition != null && !lot.getLotPosition().getPosName().equals(inPosition)) {
          throw BizViolation.create(ArgoPropertyKeys.INFO, null, "LotId:" + inLotId + "not in location:" + inPosition);

        }
        // Also, if we have marks, make sure the lot matches it.
        if (inMarks != null && lot.getLotBlitemOutbound() != null &&
                !lot.getLotBlitemOutbound().getBlitemMarksAndNumbers().equals(inMarks)) {
          throw BizViolation.create(ArgoPropertyKeys.INFO, null, "Mismatch in marks");
        }

        if (lot.getQuantity() > 0) {
          cargoLotsList.add(lot);
        }
      }

    } else if (inBlNbr != null) {
      //We only have the BillofLading to find a cargo Lot
      DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
              .addDqPredicate(PredicateFactory.eq(CargoLotFields.CRG_LOT_BL_ID, inBlNbr));
      List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
      if (inPosition != null && inMarks != null) {
        lots = processLots(lots, null, inPosition, inMarks);
      } else if (inPosition != null) {
        lots = processLots(lots, InventoryCargoField.LOT_POSITION, inPosition, inMarks);
      } else if (inMarks != null) {
        lots = processLots(lots, InventoryCargoField.BLITEM_MARKS_AND_NUMBERS, inPosition, inMarks);
      }
      for (CargoLot lot : lots) {
        if (lot.getQuantity() > 0) {
          cargoLotsList.add(lot);
        }
      }
    } else if (inPosition != null) {
      //We only have the position to find a cargo Lot on the yard
      DomainQuery dq = QueryUtils.createDomainQuery("CargoLot");
      List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
      if (inMarks != null) {
        lots = processLots(lots, InventoryCargoField.BLITEM_MARKS_AND_NUMBERS, inPosition, inMarks);
      }
      for (CargoLot lot : lots) {
        if (lot.getLotPosition() != null && lot.getLotPosition().getPosName().equals(inPosition)) {
          if (lot.getQuantity() > 0) {
            cargoLotsList.add(lot);
          }
        }
      }
    } else if (inMarks != null) {
      DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
              .addDqPredicate(PredicateFactory.eq(CargoLotFields.CRG_LOT_BL_ITEM_MARKS, inMarks));
      List lots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
      for (Object crgLot : lots) {
        CargoLot cargoLot = (CargoLot) crgLot;
        if (cargoLot.getQuantity() > ZERO) {
          cargoLotsList.add(cargoLot);
        }
      }
    }

    if (cargoLotsList.isEmpty()) {
      throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
    }

    return cargoLotsList;

  }

}
