package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.reference.Container;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.AuditEvent;
import com.talbero.framework.persistence.Auditable;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.internationalization.IMessageTranslatorProvider;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.ITranslationContext;
import com.talbero.framework.util.internationalization.TranslationUtils;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.IBillOfLading;
import com.talbero.inventory.business.api.IBlGoodsBl;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Link entity between a bill of lading and the goods of a unit; a given BL and goods pair may
 * exist only once, which validateChanges enforces.
 */
public class BlGoodsBl extends BlGoodsBlHbr implements IBlGoodsBl, Auditable {

	/**
	 * Unlike findOrCreateBlGdsBl, a new link made here is also added to the BL's own collection of
	 * links.
	 */
	public static BlGoodsBl findOrCreateBlGoodsBl(Unit inUnit, BillOfLading inBl, DataSourceEnum inDataSource) {
		BlGoodsBl blgdsbl = findBlGoodsBl(inUnit, inBl);
		if (blgdsbl == null) {
			blgdsbl = internalCreateBlGoodsBl(inUnit, inBl, inDataSource);
		}

		return blgdsbl;
	}

	/**
	 * A new link made here only has its BL reference set and is not added to the BL's collection
	 * of links.
	 */
	public static IBlGoodsBl findOrCreateBlGdsBl(Unit inUnit, BillOfLading inBl, DataSourceEnum inDataSource) {
		BlGoodsBl blgdsbl = findBlGoodsBl(inUnit, inBl);
		if (blgdsbl == null) {
			blgdsbl = internalCreateBlGdsBl(inUnit, inBl, inDataSource);
		}

		return blgdsbl;
	}

  /**
   * Returns null when no link exists. Any exception from the unique query is caught, so it also
   * yields null.
   */
  @Nullable
  public static BlGoodsBl findBlGoodsBl(Unit inUnit, BillOfLading inBl) {
    BlGoodsBl blgdsbl = null;

    // The unit must have goods, since the goods key is read without a null check.
    DomainQuery dq = QueryUtils.createDomainQuery("BlGoodsBl")
        .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLGDSBL_BL, inBl.getPrimaryKey()))
        .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLGDSBL_GOODS_BL, inUnit.getUnitGoods().getPrimaryKey()));
    try {
      blgdsbl = (BlGoodsBl)HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    } catch (Exception e) {
      // Unique query, should not happen
    }
    return blgdsbl;
  }

	/**
	 * Creates and saves a new BlGoodsBl, registering it in the BL's collection of BlGoodsBl links.
	 *
	 * @param inUnit
	 * @param inBl
	 * @param inDataSource
	 * @return
	 */
	private static BlGoodsBl internalCreateBlGoodsBl(Unit inUnit, BillOfLading inBl, DataSourceEnum inDataSource) {
		BlGoodsBl blgdsbl = new BlGoodsBl();
    blgdsbl.associateUnitBl(inUnit, inBl);
		HibernateApi.getInstance().save(blgdsbl);
		return blgdsbl;
	}

	private static BlGoodsBl internalCreateBlGdsBl(Unit inUnit, BillOfLading inBl, DataSourceEnum inDataSource) {
		BlGoodsBl blgdsbl = new BlGoodsBl();
		blgdsbl.associateUnitToBl(inUnit, inBl);
		HibernateApi.getInstance().save(blgdsbl);
		return blgdsbl;
	}

	/**
	 * Given a Bl and the unit, associate the two with each other
	 *
	 * @param inUnit
	 * @param inBl
	 */
  private void associateUnitBl(Unit inUnit, BillOfLading inBl) {
    // Connect up the link to the BL.
    inBl.addBlGoodsBl(this);
    establishUnitBlLink(inUnit, inBl);
    // The unit gets a reserve event whenever a link is created, whichever factory is used.
    recordUnitReserveEvent(inUnit, inBl.getBlNbr());
  }


/**
	 * Establish the BillOfLading - GoodsBl relationship.
	 *
	 * @param inUnit
	 * @param inBl
	 */
	private void associateUnitToBl(Unit inUnit, BillOfLading inBl) {
		// Connect up the link to the Bill Of Lading.
		setBlgdsblBl(inBl);
		establishUnitBlLink(inUnit, inBl);
		recordUnitReserveEvent(inUnit, inBl.getBlNbr());
	}

  /**
   * Add a reserve event to the unit. Typically been assigned to a BL represents a physical reservation.
   * Reverse the resevation when the unit loses the BL.
   * @param inUnit
   * @param inBlNbr
   */
  private void recordUnitReserveEvent(Unit inUnit, String inBlNbr) {
    IMessageTranslatorProvider translatorProvider = (IMessageTranslatorProvider)PortalApplicationContext.getBean("messageTranslatorProvider");
    MessageTranslator translator = translatorProvider.getMessageTranslator(ContextHelper.getThreadUserContext().getUserLocale());
    String notes = translator.getMessage(InventoryPropertyKeys.UNIT_BL_RESERVE, null);
    // The note is the translated reserve text, a space, then the BL number: a text "X" and BL "B1"
    // give "X B1".
    inUnit.recordUnitEvent(EventEnum.UNIT_RESERVE, null, notes + " " + inBlNbr);
  }

  /**
	 * Either create a GoodsBl or use an existing one to create the final niggly relationship.
	 *
	 * @param inUnit
	 * @param inBl
	 */
  private void establishUnitBlLink(Unit inUnit, BillOfLading inBl) {
    // Connect up the link to the BL
    GoodsBl goodsBl = GoodsBl.findOrCreateGoodsBl(inUnit);
    goodsBl.addBlGoodsBl(this);
  }

	@Override
	/**
	 * When the field change contains the id of the Unit, we need to convert that to a mapping between
	 * underlying Unit object and BillOfLading object.
	 */
	public void applyFieldChanges(FieldChanges inChanges) {
		// The super call runs first, and setFieldValue ignores the unit id and goods fields, so
		// those two changes take effect only through the code below.
		super.applyFieldChanges(inChanges);

		// The unit id must become a goods key first so that the next block sees a goods change.
		if (inChanges.hasFieldChange(CargoCompoundField.BLGDSBL_UNIT_ID)) {
			Object gdsKey = extractGoodsGkeyFromUnitId(inChanges);
			inChanges.setFieldChange(InventoryCargoField.BLGDSBL_GOODS_BL, gdsKey);
		}

    // Create the BlGoodsBl through an api that updates both sides of the relationship.
    if (inChanges.hasFieldChange(InventoryCargoField.BLGDSBL_GOODS_BL) && inChanges.hasFieldChange(InventoryCargoField.BLGDSBL_BL) && getPrimaryKey() == null) {
      Serializable gdsGkey = (Serializable) inChanges.getFieldChange(InventoryCargoField.BLGDSBL_GOODS_BL).getNewValue();
      GoodsBase goods = (GoodsBase) HibernateApi.getInstance().load(GoodsBase.class, gdsGkey);
      Unit unit = goods.getGdsUnit();

      Serializable blGkey = (Serializable) inChanges.getFieldChange(InventoryCargoField.BLGDSBL_BL).getNewValue();
      BillOfLading bl = (BillOfLading) HibernateApi.getInstance().load(BillOfLading.class, blGkey);
      // The link is built through associateUnitBl so the BL side and the goods side are both
      // updated and the reserve event is recorded.
      associateUnitBl(unit, bl);

      // Removed so that the handled fields are not applied again.
      inChanges.removeFieldChange(InventoryCargoField.BLGDSBL_GOODS_BL);
      inChanges.removeFieldChange(InventoryCargoField.BLGDSBL_BL);
    }
  }

  /**
   * Override to prevent setting the unit id and goods fields directly.
   *
   * @param inFieldId
   * @param inFieldValue Object
   */
  public void setFieldValue(MetafieldId inFieldId, Object inFieldValue) {
    if (CargoCompoundField.BLGDSBL_UNIT_ID.equals(inFieldId) ||
        InventoryCargoField.BLGDSBL_GOODS_BL.equals(inFieldId)) {
      return;
    } else {
      super.setFieldValue(inFieldId, inFieldValue);
    }
  }

	/**
	 * Checks that the BL/goods pair is unique and that the BL and the unit are compatible.
	 *
	 * @param inChanges
	 * @return
	 */
	public BizViolation validateChanges(FieldChanges inChanges) {
		// Violations are chained; the result is null when no check fails.
		BizViolation bvChain = null;

		MetafieldIdList fields = new MetafieldIdList();
		fields.add(InventoryCargoField.BLGDSBL_BL);
		fields.add(InventoryCargoField.BLGDSBL_GOODS_BL);
		if (!super.isUniqueInClass(fields)) {
			bvChain = BizViolation.create(CargoPropertyKeys.UNIT_BL_ASSOCIATION_ALREADY_EXISTS, bvChain, getBlgdsblGoodsBl()
					.getGdsUnit().getUnitId(), getBlgdsblBl().getBlNbr());
		}

		// The compatibility check runs only when the BL or goods changes, and only when both a BL
		// and a unit are present.
		if (inChanges.hasFieldChange(InventoryCargoField.BLGDSBL_BL) || inChanges.hasFieldChange(InventoryCargoField.BLGDSBL_GOODS_BL)) {
			BillOfLading bl = getBlgdsblBl();
			Unit unit = getBlgdsblGoodsBl() == null ? null : getBlgdsblGoodsBl().getGdsUnit();
			if (unit != null && bl != null) {
				try {
					getBlgdsblBl().validateBlAndUnitCompatability(getBlgdsblGoodsBl().getGdsUnit());
				} catch (BizViolation inBizViolation) {
					bvChain = inBizViolation.appendToChain(bvChain);
				}
			}
		}

		return bvChain;
	}

  /**
   * Called prior to deleting a BlGoodsBl. We need to update the BillOfLadingNbr as a convenience field
   * on the GoodsBl and then, in case the associated entties need to know, send them an event.
   *
   * @param inOutMoreChanges
   */
  public void preProcessDelete(FieldChanges inOutMoreChanges) {
    GoodsBl goodsBl = getBlgdsblGoodsBl();
    BillOfLading bl = getBlgdsblBl();

    // The BL number on the goods link is refreshed before any event is recorded.
    goodsBl.refreshBlNbr(bl);
    //Cancel Reserve Event when BlGdsBl is destroyed.
    if (!DataSourceEnum.PURGE_JOB.equals(ContextHelper.getThreadDataSource())) {
      Unit unit = goodsBl.getGdsUnit();
      if (unit != null) {
        unit.recordUnitEvent(EventEnum.UNIT_CANCEL_RESERVE, null, "Reservation against Bill of lading  " + bl.getBlNbr() + " is canceled");
        // If BlGdsbl is getting Deleted, then there is only one BL remaining to that unit. So we are checking if we have 2 BL records for delete, if yes resetting freightkind to FCL
        if (unit.isPrimaryEqAContainer() && !FreightKindEnum.FCL.equals(unit.getUnitFreightKind()) && (goodsBl.getGdsblBillsOfLading().size() == 2)) {
          unit.updateFreightKind(FreightKindEnum.FCL);
        }
      }
    }

  }

	/**
	 * Implementation of IBlGoodsBl, getGkey is synonym for BlGoodsBlGkey.
	 *
	 * @return
	 */
	public Serializable getGkey() {
		return getBlgdsblGkey();
	}

	/**
	 * Implementation of IBlGoodsBl
	 *
	 * @return
	 */
	public IBillOfLading getBillOfLading() {
		return getBlgdsblBl();
	}

	/**
	 * Auditable implementation; passes the audit event through unchanged.
	 *
	 * @param inAuditEvent
	 * @return
	 */
	public AuditEvent vetAuditEvent(AuditEvent inAuditEvent) {
		return inAuditEvent;
	}

	/**
	 * gets the appropriate goods id and validates
	 *
	 * @param inChanges
	 * @return
	 */
	private Object extractGoodsGkeyFromUnitId(FieldChanges inChanges) {
		FieldChange fieldChange = inChanges.getFieldChange(CargoCompoundField.BLGDSBL_UNIT_ID);
		String unitId = (String) fieldChange.getNewValue();
		Unit unit = null;
		BillOfLading bl = getBlgdsblBl();
		try {
			UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");

			// Lookup order: if the id names no container, an active breakbulk unit is used.
			// Otherwise a live visit on the BL's carrier is tried, outbound for export and inbound
			// for import. The container's most interesting visit is the fallback, including for
			// any other category.
			Container ctr = Container.findContainer(unitId);
			UnitFacilityVisit ufv = null;
			if (ctr == null) {
				unit = unitFinder.findActiveBreakbulkUnit(ContextHelper.getThreadComplex(), unitId);
			} else {
				// A BL must already be set when the id names a container, because its category and
				// carrier visit are read here.
				if (UnitCategoryEnum.EXPORT.equals(bl.getCategory())) {
					ufv = unitFinder.findLiveUfvByDeclaredOBCarrier(ContextHelper.getThreadFacility(), ctr,
							bl.getBlCarrierVisit());
				} else if (UnitCategoryEnum.IMPORT.equals(bl.getCategory())) {
					ufv = unitFinder.findLiveUfvByDeclaredIBCarrier(ContextHelper.getThreadFacility(), ctr,
							bl.getBlCarrierVisit());
				}
        if (ufv == null) {
          Serializable ufvGkey = unitFinder.findMostInterestingUfvGkeyUsingEq(ContextHelper.getThreadFacility(), ctr);
          if (ufvGkey != null) {
            ufv = (UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class, ufvGkey);
          }
        }
				if (ufv != null) {
					unit = ufv.getUfvUnit();
				}
			}
			if (unit == null) {
				throw new BizFailure(CargoPropertyKeys.UNIT_DOES_NOT_EXIST, null, new String[]{unitId});
			}
			// The unit id change is removed only after a unit is found, so a failed lookup leaves
			// it in place.
			inChanges.removeFieldChange(CargoCompoundField.BLGDSBL_UNIT_ID);
			Object gdsKey = unit.getUnitGoods().getGdsGkey();
			if (gdsKey == null) {
				throw new BizFailure(CargoPropertyKeys.UNIT_GDS_ASSOCIATION_DOESNT_EXIST, null, new String[]{unitId});
			}
			return gdsKey;
		} catch (BizFailure e) {
			throw e;
		} catch (Exception e) {
			throw BizFailure.wrap(e);
		}
	}

  /**
   * Recomputes the unit's inbond and exam status as the BL link is removed.
   */
  @Override
  public void preDelete() {
    BillOfLading bl = getBlgdsblBl();
    GoodsBase goods = getBlgdsblGoodsBl();
    Unit unit = goods.getGdsUnit();
    if (unit != null) {
      CargoManager cm = ((CargoManager) Roastery.getBean("cargoManager"));
      // The flag is true here, for removal of the link, and false in preProcessInsert.
      unit.updateInbond(cm.getUnitInbondStatus(bl, unit, true));
      unit.updateExam(cm.getUnitExamStatus(bl, unit, true));
    }
    super.preDelete();
  }

  /**
   * Copies BL details to the unit, records the reserve event on the BL and switches
   * a container shared by several BLs to LCL.
   * @param inOutMoreChanges
   */
  public void preProcessInsert(FieldChanges inOutMoreChanges) {
    BillOfLading bl = getBlgdsblBl();
    GoodsBase goods = getBlgdsblGoodsBl();
    Unit unit = goods.getGdsUnit();
    if (unit != null) {
      CargoManager cm = ((CargoManager) Roastery.getBean("cargoManager"));
      // The inbond and exam status are recomputed with the BL counted as being added.
      unit.updateInbond(cm.getUnitInbondStatus(bl, unit, false));
      unit.updateExam(cm.getUnitExamStatus(bl, unit, false));

      //*******update in-bond destination and in-bond trucking company to Unit***********
      if (bl.getBlBondTruckingCompany() != null) {
        unit.updateBondedTrkc(bl.getBlBondTruckingCompany());
      }
      if (unit.getUnitGoods() != null) {
        // Consignee and shipper are copied only into empty unit fields, so the BL never overwrites
        // them.
        if (unit.getUnitGoods().getConsigneeAsString() == null && bl.getBlConsigneeAsString() != null) {
          unit.getUnitGoods().updateConsignee(bl.getBlConsigneeAsString());        //update consignee if its null on unit && BL consignee available
        }
        if (unit.getUnitGoods().getShipperAsString() == null && bl.getBlShipperAsString() != null) {
          unit.getUnitGoods().updateShipper(bl.getBlShipperAsString());
        }
      }
      if (bl.getBlBondedDestination() != null) {
        unit.updateBondedDestination(bl.getBlBondedDestination());
      }
      // record the event
      ITranslationContext translationContext = TranslationUtils.getTranslationContext(ContextHelper.getThreadUserContext());
      bl.recordBlEvent(EventEnum.EQ_RESERVE_BL, null, unit.getUnitId() + " " + translationContext.getMessageTranslator().getMessage(InventoryPropertyKeys.EQ_RESERVE_BL));
      // A container whose goods are on more than one BL becomes LCL. With 2 BLs the freight kind
      // changes from FCL to LCL, and it is left alone when it is already LCL.
      if (unit.isPrimaryEqAContainer() && !FreightKindEnum.LCL.equals(unit.getUnitFreightKind())) {
        GoodsBl goodsBl = GoodsBl.resolveGoodsBlFromGoodsBase(goods);
        if (goodsBl.getGdsblBillsOfLading().size() > 1) {
          unit.updateFreightKind(FreightKindEnum.LCL);
        }
      }
    }
  }

  /**
   * Returns the commodity descriptions of the BL items whose cargo lots belong to this unit, comma separated.
   *
   * @return
   */
  @Nullable
  public String getBlgdsblCommodityDesc() {
    if (getBillOfLading() != null) {
      Set<BlItem> itemSet = getBillOfLading().getBlItems();
      if (itemSet != null && !itemSet.isEmpty()) {
        if (getBlgdsblGoodsBl() != null) {
          Unit unit = getBlgdsblGoodsBl().getGdsUnit();
          if (unit != null) {
            StringBuilder itemCommDescValues = null;
            // Only items whose cargo lot goods belong to this very unit object (an identity
            // compare) and that have a commodity are included.
            for (BlItem blItem : itemSet) {
              CargoLot cargoLot = CargoLotIdentified.findCargoLot(blItem, blItem.getBlitemMarksAndNumbers());
              if (cargoLot != null) {
                GoodsBase goodsBase = cargoLot.getLotGoods();
                if (blItem.getBlitemCommodity() != null &&
                    goodsBase != null && goodsBase.getGdsUnit() != null && unit == goodsBase.getGdsUnit()
                    ) {

                  if (itemCommDescValues == null) {
                    itemCommDescValues = new StringBuilder(blItem.getBlitemCommodity().getCmdyDescription());
                  } else {
                    // Descriptions are joined with commas and no spaces: items "A" and "B" give
                    // "A,B".
                    itemCommDescValues = itemCommDescValues.append(",").append(blItem.getBlitemCommodity().getCmdyDescription());
                  }
                }
              }
            }
            if (itemCommDescValues != null) {
              return itemCommDescValues.toString();
            }
          }
        }
      }
    }
    // The result is null when there is no BL, no items, no unit or no matching item.
    return null;
  }

}
