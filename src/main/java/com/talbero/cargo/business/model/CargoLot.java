package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRailManager;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.ILocation;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.security.BizFieldList;
import com.talbero.argo.business.security.ISecurable;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.cargo.business.atoms.CargoLotSubTypeEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * A CargoLot is a collection of inventory that pertains to a single BlItem
 */
public  class CargoLot extends CargoLotHbr  implements IArchiveable, Serviceable, ISecurable {


	/**
	 * Joins BL, item sequence and lot sequence in lot ids, for example "77-2-3".
	 */
	private static final String LOT_ID_DELIMITER = "-";

	/**
	 * Constructor
	 */
	public CargoLot() {
		// Starting with an explicit false means isDefaultLot and setNextLotSeqNbr never see a null
		// flag on a new lot.
		setLotIsDefaultLot(false);
	}

	/**
	 * returns boolean value of true if lot quantity is zero
	 */
	public boolean isEmpty() {
		if (getQuantity() == 0) {
			return true;
		}
		return false;
	}

    public BizFieldList getBizFieldList() {
		BizFieldList fieldList = new BizFieldList();
		//		This role is acts as dummy role for non role based fields
		fieldList.add(CargoCompoundField.LOT_BL_LINE_OPERATOR, BizRoleEnum.LINEOP);
		fieldList.add(CargoCompoundField.LOT_BL_SHIPPER, BizRoleEnum.SHIPPER);
		fieldList.add(CargoCompoundField.LOT_BL_CONSIGNEE, BizRoleEnum.SHIPPER);
		fieldList.add(CargoCompoundField.LOT_BL_AGENT, BizRoleEnum.AGENT);
		fieldList.add(CargoCompoundField.LOT_BL_BOND_TRUCKING_COMPANY, BizRoleEnum.HAULIER);
		return fieldList;
	}

	/*
	 * Loads a CargoLot by its primary key.
	 */
	public static CargoLot hydrate(Serializable inPrimaryKey) {
        return (CargoLot) HibernateApi.getInstance().load(CargoLot.class, inPrimaryKey);
	}


    public Object getCargoLotDamagesTableKey() {
        return getLotGkey();
    }

  /**
    * Throws an error message if specified quantity is greater than the
    * lot quantity if there is not sufficient quantity in the lot
    *
    * @param inQtyMoving
    */
  public void rejectQtyInsufficient(Double inQtyMoving)  throws BizViolation  {
      // A null lot quantity counts as 0. Moving exactly the lot quantity passes; example: lot 5,
      // moving 6 throws.
      double oldLotQty = getQuantity();
        if (oldLotQty < inQtyMoving)   {
            throw BizViolation.create(
                    CargoPropertyKeys.QTY_INSUFFICIENT, null,
                            inQtyMoving,
                            getLotId(),
                            oldLotQty);
        }
    }

    //
    //  This class only understands the quantity portion of lots.  It is up to inheritors
    //  to calculate quantities from number of assigned cargo units based on the semantics
    //  of the lot type in question
    //

    public double getQuantity() {
        // A null quantity reads as 0, so isEmpty treats a lot without a quantity as empty.
        double qty = 0;
        if (getLotQuantity() != null) {
            qty = getLotQuantity();
        }
        return qty;
    }

    /**
     * Adjusts the lot quantity by the given delta and recomputes the total weight.
     *
     * @param inQtyDelta
     * @return double
     */
    public double adjustQuantity(double inQtyDelta) {

        double currentQty = getQuantity();
        // Taking away more than the lot holds throws, except on the default lot, which may go
        // negative. Example: quantity 3 and delta -5 throws on a normal lot but leaves -2 on the
        // default lot. Taking exactly the current quantity is allowed.
        if (inQtyDelta < 0 && currentQty < -inQtyDelta
                && ! isDefaultLot()) {
            throw BizFailure.create(CargoPropertyKeys.LOT_INSUFFICIENT_QTY, null, new Double(currentQty), new Double(-inQtyDelta));
        }

        // Read the per-unit weight before the quantity changes, because it divides the current
        // total by the current quantity. Example: 100 kg over 4 gives 25 kg; after a delta of +2
        // the total becomes 25 * 6 = 150 kg. Reading it after setLotQuantity would give 100 / 6
        // instead.
        Double unitWt = getLotWeightKgForQtyOne();
        double newQty = currentQty + inQtyDelta;
        setLotQuantity(new Double(newQty));
        // With no per-unit weight available, the total weight is left as it was.
        if (unitWt != null) {
             setLotWeightTotalKg(unitWt * newQty );
        }

        return newQty;
    }

    /**
     * Moves weight along with quantity at the source lot's per-unit weight. Example: a source lot
     * of 200 kg over 10 units with a delta of 3 adds 200 / 10 * 3 = 60 kg here. A null unit weight
     * or a source quantity of 0 resets this lot's total to 0.0.
     */
    public double adjustQuantity(double inQtyDelta, double inFromLotTotalWt, double inFromLotQty) {

        double currentQty = getQuantity();
        if (inQtyDelta < 0 && currentQty < -inQtyDelta
                && ! isDefaultLot()) {
            throw BizFailure.create(CargoPropertyKeys.LOT_INSUFFICIENT_QTY, null, new Double(currentQty), new Double(-inQtyDelta));
        }

        // Computed before the quantity changes, because it checks this lot's current weight and
        // quantity to choose its branch. Only its nullness is used below; the added weight comes
        // from the source figures.
        Double newUnitWt = getLotWeightKgForQtyOne(inFromLotTotalWt, inFromLotQty) ;
        double newQty = currentQty + inQtyDelta;
        setLotQuantity(new Double(newQty));
        if (newUnitWt != null && inFromLotQty != 0.0 ) {
            double lotWeightTotal = getLotWeightTotalKg() != null ? getLotWeightTotalKg() : 0.0;
            setLotWeightTotalKg( lotWeightTotal + inFromLotTotalWt / inFromLotQty * inQtyDelta );
        } else {
            setLotWeightTotalKg( 0.0 );
        }

        return newQty;
    }

    /**
     * Default return value of null.
     * @return
     */
    public CargoLotSubTypeEnum getLotSubType() {
        return null;
    }
    /**
     * @return
     */
    public Boolean isDefaultLot()
    {
        return getLotIsDefaultLot() == null ? false : getLotIsDefaultLot().booleanValue();
    }

    /**
     * Get the identifier for the inbound aspect of this entity.
     */
    private String getIbId() {
        // Unlike updateCargoLotId, this always uses the BL number, never the GID.
        if (getLotSeqNbr() == null) {
            getLotBlitemInbound().assignSeqNbrsToInboundLots();
        }
        String blNbr = getLotBlitemInbound().getBlitemBl().getBlNbr();
        String itemNbr = getLotBlitemInbound().getBlitemSeq().toString();
        return blNbr + LOT_ID_DELIMITER + itemNbr + LOT_ID_DELIMITER + getLotSeqNbr();
    }

    /**
     * Get the identifier for the outbound aspect of this entity.
     */
    private String getObId() {
        if (getLotSeqNbr() == null) {
            getLotBlitemOutbound().assignSeqNbrsToInboundLots();
        }
        String blNbr = getLotBlitemOutbound().getBlitemBl().getBlNbr();
        String itemNbr = getLotBlitemOutbound().getBlitemSeq().toString();
        return blNbr + LOT_ID_DELIMITER + itemNbr + LOT_ID_DELIMITER + getLotSeqNbr();
    }
    /**
     * Find an Any inbound CargoLot based on a location.
     *
     * @param inBlItem   an inbound BlItem
     * @param inPosition The location of the lot.
     * @return
     */
    protected static CargoLotIdentified findAnyIdCargoLotByPosition(
            BlItem inBlItem,
            LocPosition inPosition) {
        // Flush first, so lots written earlier in this session are in place before the query runs.
        HibernateApi.getInstance().flush();
        CargoLotIdentified lot = null;
        List lots = findIdCargoLotsByPosition(inBlItem, inPosition);

        if (lots != null && !lots.isEmpty()) {
            // The query sets no ordering, so with several matches which one comes first is not
            // fixed.
            lot = (CargoLotIdentified) lots.get(0);
        }
        return lot;
    }
    /**
     * Find all inbound IdentifiedCargoLot based on a location.
     *
     * @param inBlItem   an inbound BlItem
     * @param inPosition The location of the lot.
     * @return List
     */
    protected static List findIdCargoLotsByPosition(
            BlItem inBlItem,
            LocPosition inPosition) {
		// Filters on the inbound item and the full position only. The outbound item is not
		// constrained.
		DomainQuery dq = QueryUtils.createDomainQuery("CargoLotIdentified")
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_INBOUND, inBlItem.getBlitemGkey()))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_GKEY, inPosition.getPosLocGkey()))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_TYPE, inPosition.getPosLocType()))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_POS_SLOT, inPosition.getPosSlot()));
        
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    /**
     * Find all CargoLots based on a truck visit location for a given booking item.
     *
     * @param inPosition The location of the lot.
     * @param inBlItem   an inbound BlItem
     * @return List
     */
    public static List<CargoLot> findCargoLotsOnTruck(
            LocPosition inPosition,
            BlItem inBlItem) {

		DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_INBOUND, inBlItem.getBlitemGkey()))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_GKEY, inPosition.getPosLocGkey()))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_TYPE, inPosition.getPosLocType()))
									 .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_POS_SLOT, inPosition.getPosSlot()));
        
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    /**
     * For operations that require a CargoLot, find it using the its key fields.
     *
     * @param inEntityName The fully qualifed class name of the Entity to look for.  Typically one of {CargoLotBulk, CargoLotQuantified, CargoLotIdentified}
     * @param inInboundBlItem Inbound BlItem
     * @param inOutboundBlItem Outbound BlItem
     * @param inPosition Position of lot
     * @return
     */
    @Deprecated
    public static CargoLot findCargoLot(
            String inEntityName,
            BlItem inInboundBlItem,
            BlItem inOutboundBlItem,
            LocPosition inPosition) {

        DomainQuery dq = buildCargoLotQuery(inEntityName, inInboundBlItem, inOutboundBlItem, inPosition);
        // A null sequence number marks a retired lot (see updateLotSeqNbr and
        // findCargoLotRetired), so only live lots are returned.
        dq.addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR));

        return (CargoLot) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }


    /**
     * Find a lot with a sequence number at the given position that can take cargo with the given damages.
     * @param inEntityName
     * @param inInboundBlItem
     * @param inOutboundBlItem
     * @param inPosition
     * @param inDamagesToLookFor
     * @return CargoLot null if not found
     */
    public static CargoLot findDamageTargetLot(
            String inEntityName,
            BlItem inInboundBlItem,
            BlItem inOutboundBlItem,
            LocPosition inPosition,
            Set inDamagesToLookFor) {
        DomainQuery dq = buildCargoLotQuery(inEntityName, inInboundBlItem, inOutboundBlItem, inPosition);
        dq.addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR));

        List lots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

        if ( !lots.isEmpty()) {
            Set<Long> damagesToCompare = CargoDamage.generateDamageTypeSet(inDamagesToLookFor);

            for (Object lotObj : lots) {
                CargoLot lot = (CargoLot) lotObj;
                Set<Long> targetDamages = CargoDamage.generateDamageTypeSet(lot.getLotDamages());

                // Per the inline comment, a compare set holding only 0 stands for undamaged cargo.
                // Such cargo matches only a lot with no damage records, even one whose quantity is
                // zero. Damaged cargo needs a lot whose quantity is not exactly 0.0 and whose
                // damage types are equal.
                if(damagesToCompare.size()==1 && (Long)damagesToCompare.iterator().next() == 0 &&
                        ((Integer)0).equals(lot.getLotDamages().size())) { // incoming undamage and the lot has no damages
                    return lot;
                } else if(!( (Double)0.0 ).equals(lot.getLotQuantity()) && damagesToCompare.equals(targetDamages)) {
                    // non-empty lot with the same damage types
                    return lot;
                }
            }
        }
        return null;
    }

    /**
     * Find a lot with a sequence number at the given position whose damage types match the given damages.
     * @param inEntityName
     * @param inInboundBlItem
     * @param inOutboundBlItem
     * @param inPosition
     * @param inDamagesToLookFor
     * @return CargoLot null if not found
     */
    public static CargoLot findCargoLotWithDamages(
            String inEntityName,
            BlItem inInboundBlItem,
            BlItem inOutboundBlItem,
            LocPosition inPosition,
            Set inDamagesToLookFor) {
        return findCargoLotWithDamages(inEntityName, inInboundBlItem, inOutboundBlItem, inPosition, inDamagesToLookFor,null);
    }

    public static CargoLot findCargoLotWithDamages(String inEntityName,
                                                   BlItem inInboundBlItem, BlItem inOutboundBlItem,
                                                   LocPosition inPosition, Set inDamagesToLookFor,
                                                   CargoLot inExcludeLot) {
        DomainQuery dq = buildCargoLotQuery(inEntityName, inInboundBlItem, inOutboundBlItem, inPosition);
        dq.addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR));

        // Excluding a lot lets findCoLocatedLot skip the lot it is called on.
        if (inExcludeLot != null) {
            dq.addDqPredicate(PredicateFactory.ne(InventoryCargoField.LOT_GKEY, inExcludeLot.getLotGkey()));
        }
        List lots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if ( !lots.isEmpty()) {
            Set<Long> damagesToCompare = CargoDamage.generateDamageTypeSet(inDamagesToLookFor);

            for (Object lotObj : lots) {
                CargoLot lot = (CargoLot) lotObj;
                Set<Long> targetDamages = CargoDamage.generateDamageTypeSet(lot.getLotDamages());

                // Damages are compared as sets of type keys, so the count of records per type does
                // not matter. Example: a lot with two records of one type and one of another
                // matches input holding one of each.
                if(damagesToCompare.equals(targetDamages)) {
                    // the lot has the same damage types
                    return lot;
                }
            }
        }
        return null;
    }

    /**
     *  For lot operation that need to look for a CargoLot marked as retired.
     * @param inEntityName
     * @param inInboundBlItem
     * @param inOutboundBlItem
     * @param inPosition
     * @return
     */
    public static CargoLot findCargoLotRetired(
            String inEntityName,
            BlItem inInboundBlItem,
            BlItem inOutboundBlItem,
            LocPosition inPosition)
    {
        DomainQuery dq = buildCargoLotQuery(inEntityName, inInboundBlItem, inOutboundBlItem, inPosition);
        // Only retired lots, that is lots with a null sequence number. With several, the first in
        // query order is returned.
        dq.addDqPredicate(PredicateFactory.isNull(InventoryCargoField.LOT_SEQ_NBR));
        List cargoLots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if (cargoLots != null && !cargoLots.isEmpty()) {
            return (CargoLot) cargoLots.get(0);
        }
        return null;
     }


    /**
     * Build a domain query based on the "key fields" of a CargoLot.
     */
    protected static DomainQuery buildCargoLotQuery(
            String inEntityName,
            BlItem inInboundBlItem,
            BlItem inOutboundBlItem,
            LocPosition inPosition) {

        DomainQuery dq = null;

        // The inbound item is required. inPosition must be non-null because all three of its parts
        // are dereferenced.
        if  (inInboundBlItem == null) {
            throw BizFailure.create(CargoPropertyKeys.LOT_INBOUND_BL_ITEM_REQUIRED ,null);
        }
        // A null outbound item matches only lots without an outbound item, not lots with any
        // outbound item.
        if (inOutboundBlItem == null) {
            dq = QueryUtils.createDomainQuery(inEntityName).addDqPredicate(PredicateFactory.isNull(InventoryCargoField.LOT_BLITEM_OUTBOUND));

        } else {
            dq = QueryUtils.createDomainQuery(inEntityName)
                .addDqPredicate(
									PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_OUTBOUND, inOutboundBlItem.getBlitemGkey()));
        }
	    // Position matches need the location key, the location type and the slot to be equal.
	    dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_INBOUND, inInboundBlItem.getBlitemGkey()))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_GKEY, inPosition.getPosLocGkey()))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_TYPE, inPosition.getPosLocType()))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_POS_SLOT, inPosition.getPosSlot()));                        

        return dq;
    }


  /** Find a lot just like this one.
     * @return The CargoLot found.  Null if there is none.
     */
    @Nullable
    public CargoLot findCoLocatedLot() {

        //
        // we call the more generic getEntity here as it gives us flexibility for calling this on any CargoLots and the
        // sub-classes for that CargoLots will always get the CargoLot results they expect.  i.e. if you call this on a CargoLotQuantified
        // you will get a CargoLotQuantified result and vice versa.
        //
        CargoLot retVal = findCargoLotWithDamages(
                getEntityName(),
                getLotBlitemInbound(),
                getLotBlitemOutbound(),
                getLotPosition(),
                getLotDamages(),
                this);

        // The result has the same entity type, BL items, position and damage types, has a sequence
        // number, and is never this lot.
        return retVal;
    }

    /*
      * (non-Javadoc)
      * @see com.talbero.framework.persistence.IArchiveable#getArchiveClass()
      */

    public Class getArchiveClass() {
        return ArchiveCargoLot.class;
	}

    /* (non-Javadoc)
      * @see com.talbero.framework.persistence.IArchiveable#doArchive()
     */
    public boolean doArchive() {
        return true;
    }


    /**
     * Determine if the CargLot is in a Container.
     *
     * Its in a Container if its Position's LocType is CONTAINER.
     * @return   true if the lot is in a Container.
     */
    public boolean isContainerized() {

        if (getLotPosition() != null && LocTypeEnum.CONTAINER.equals(getLotPosition().getPosLocType()))
            return true;
        else
            return false;
    }


    /**
     * Find the position of the Unit holding this lot's goods.
     * @return The last known position of the Unit's facility visit, or a carrier position if the lot has no goods.
     */
    public LocPosition getUnitPosition() {
        // Without goods, import and transship lots report the BL's carrier visit and all other
        // lots the generic truck visit. With goods but no unit, the result is null.
        LocPosition pos = null;
        GoodsBase goods = getLotGoods();
        if (goods == null) {
            BillOfLading bl = getLotBlitemInbound().getBlitemBl();
            if (UnitCategoryEnum.IMPORT.equals(bl.getBlCategory()) || UnitCategoryEnum.TRANSSHIP.equals(bl.getBlCategory())) {
                pos = LocPosition.createLocPosition(bl.getBlCarrierVisit(), null, null);
            } else {
                pos = LocPosition.createLocPosition(CarrierVisit.getGenericTruckVisit(
                        ContextHelper.getThreadComplex()), null, null);
            }
        } else {
            Unit unit = goods.getGdsUnit();
            if (unit != null) {
                // The unit's active facility visit is preferred. Otherwise the newest visit at the
                // thread's facility is used.
                UnitFacilityVisit ufv = unit.getUnitActiveUfvNowActive();
                if (ufv == null) {
                    // If pre-advised or non-active, find out the facility visit
                    ufv = unit.getUfvForFacilityNewest(ContextHelper.getThreadFacility());
                }
                pos = ufv.getUfvLastKnownPosition();
            }
        }
        return pos;
    }

    /**
     * Get the LocType component of this object's Position.
     *
     * @return COMMUNITY if the lot has no Position.
     */
    public LocTypeEnum getLocType() {
        LocPosition pos = getLotPosition();
        if (pos == null) {
            // COMMUNITY is also what getCarrierVehicleId treats as having no vehicle.
            return LocTypeEnum.COMMUNITY;
        }
        return pos.getPosLocType();
    }


    /**
     * @return long if the LocGkey component of the Position is populated, else null.
     */
    public Long getLocGkey() {
        LocPosition pos = getLotPosition();
        if (pos == null) {
            return null;
        }
        return pos.getPosLocGkey();
    }

    public String getLocId() {
        LocPosition pos = getLotPosition();
        if (pos == null) {
            return null;
        }
        return pos.getPosLocId();
    }

    public void setNextLotSeqNbr() {
        // The default lot always gets 0. Other lots take one more than the inbound item's highest
        // sequence. Example: a maximum of 4 gives 5. The flag is unboxed here, which is why the
        // constructor sets it.
        Integer nextSeqNbr = 0;
        //
        // The default lot has a zero sequence number.  See CargoLot.isDefaultLot().
        //
        if (getLotIsDefaultLot() == false) {
            // The maximum is taken over the inbound item even when the lot also has an outbound
            // item.
            nextSeqNbr = 1 + getLotBlitemInbound().getMaxInboundSeqNbr().intValue();
        }

        setLotSeqNbr(nextSeqNbr);
        updateCargoLotId(nextSeqNbr);

    }

    /**
     * Mutator to update lot seq no.  Also needs to update the lot id.
     * A null sequence number also removes the lot's damages.
     *
     * @param inSeqNbr New sequence number.
     */
    public void updateLotSeqNbr(Integer inSeqNbr) {
        // Passing null retires the lot. The id loses its sequence suffix, every damage is deleted
        // and the severity is cleared.
        setLotSeqNbr(inSeqNbr);
        updateCargoLotId(inSeqNbr);
        if (inSeqNbr == null) {
            removeDamages();
            setLotDmgSeverity(null);
        }
    }

    /*
      * Initialize the total weight.
      */

    @Nullable public void initLotWeightUsingWeightForQtyOne() {
        // Leaves the total unchanged when no per-unit weight is known. If a total is already set,
        // this reproduces it, for example 100 / 4 * 4 = 100.
        Double weightForQtyOne = getLotWeightKgForQtyOne();
        if (weightForQtyOne != null) {
            setLotWeightTotalKg(weightForQtyOne * getLotQuantity());
        }
    }

    public Double getLotWeightKgForQtyOne() {

        Double result;
        //
        // If there is a lot total weight already, we can derive the weight for qty-one.
        //
        if (getLotWeightTotalKg() !=null && getLotQuantity().doubleValue() != 0.0) {
            result = getLotWeightTotalKg() / getLotQuantity();
        } else {
            //
            // Otherwise, rely on what the inbound booking item has.
            //
            result = getLotBlitemInbound().getBlitemWeightKgForQtyOne();
        }
        return result;
    }

    /*
    Same as above but with newly provided lot weight and quantity
     */
    public Double getLotWeightKgForQtyOne(double inLotTotalWt, double inLotQty) {

        // Unlike the one-argument form, this returns 0.0 rather than null when this lot has weight
        // and quantity but inLotQty is 0. The BL item fallback depends only on this lot's own
        // weight and quantity, not on the values passed in.
        Double result = 0.0;
        //
        // If there is a lot total weight already, we can derive the weight for qty-one.
        //
        if (getLotWeightTotalKg() !=null && getLotQuantity().doubleValue() != 0.0) {
             if (inLotQty != 0.0) {
                result = inLotTotalWt / inLotQty ;
             }
        } else {
            //
            // Otherwise, rely on what the inbound booking item has.
            //
            result = getLotBlitemInbound().getBlitemWeightKgForQtyOne();
        }
        return result;
    }

    /**
	 * Update the cargoLot id for a CargoLot containing a given inbound booking item.
	 *
	 * Do not update this for a CargoLotIdentified.
    */

    private void updateCargoLotId(Integer inNextSeqNbr) {
        // Identified lots keep whatever id they already have.
        if ((this instanceof CargoLotIdentified) == false) {
            String blGid;
            // The BL GID is preferred over the BL number. When an outbound item exists, its BL and
            // item sequence replace the inbound ones. Example: GID 77, item 2, sequence 3 gives
            // "77-2-3"; a null sequence gives "77-2".
            if  (getLotBlitemInbound().getBlitemBl().getBlGid() != null) {
                blGid = getLotBlitemInbound().getBlitemBl().getBlGid().toString();
            } else {
                blGid = getLotBlitemInbound().getBlitemBl().getBlNbr();
            }
            String itemNbr = getLotBlitemInbound().getBlitemSeq().toString();

            if (getLotBlitemOutbound() != null) {
                if  (getLotBlitemOutbound().getBlitemBl().getBlGid() != null) {
                    blGid = getLotBlitemOutbound().getBlitemBl().getBlGid().toString();
                } else {
                    blGid = getLotBlitemOutbound().getBlitemBl().getBlNbr();
                }
                itemNbr = getLotBlitemOutbound().getBlitemSeq().toString();
            }
            String newId = null;
            if (inNextSeqNbr != null)  {
                newId = blGid + LOT_ID_DELIMITER + itemNbr + LOT_ID_DELIMITER + inNextSeqNbr;
            } else {
                newId = blGid + LOT_ID_DELIMITER + itemNbr;
            }
            setLotId(newId);
        }
    }

    /**
     * Empty here, so this class raises no violation for moves into a lot.
     */
    public void verifyMoveToAllowed(Entity inMovingEntity, String inSlot) throws BizViolation {
    }

	/**
	 * Empty here, so this class raises no violation for moves out of a lot.
	 */
	public void verifyMoveFromAllowed(Entity inMovingEntity, String inSlot) throws BizViolation {
	}


    /**
     * The inbound carrier visit: the BL's carrier visit for import and transship, otherwise the generic truck visit.
     */
    @Nullable
    public CarrierVisit getInboundCv() {

        CarrierVisit ibCv = null;
        UnitCategoryEnum blCategory = getLotBlitemInbound().getBlitemBl().getBlCategory();
        // Import and transship cargo arrives on the BL's carrier visit. Everything else arrives on
        // the complex's generic truck visit.
        if (UnitCategoryEnum.IMPORT.equals(blCategory) || UnitCategoryEnum.TRANSSHIP.equals(blCategory)) {

            ibCv = getLotBlitemInbound().getBlitemBl().getBlCarrierVisit();
        } else {
            ibCv = CarrierVisit.findOrCreateGenericCv(ContextHelper.getThreadComplex(), LocTypeEnum.TRUCK);
        }

        return ibCv;

    }
     @Nullable
     public CarrierVisit getOutboundCv() {

        CarrierVisit obCv = null;
         // Without an outbound item, only export BLs give a carrier, taken from the inbound BL.
         // Import and transship lots get null.
         if (getLotBlitemOutbound() == null) {
             UnitCategoryEnum blCategory = getLotBlitemInbound().getBlitemBl().getBlCategory();
             if (UnitCategoryEnum.EXPORT.equals(blCategory)) {
                 obCv = getLotBlitemInbound().getBlitemBl().getBlCarrierVisit();
             }
         } else {
            obCv = getLotBlitemOutbound().getBlitemBl().getBlCarrierVisit();
         }
         return obCv;

    }

    /**
     * 1. Return the cargo lot's carrier vehicle id based on following conditions :
     *    * 1.1 cargo lot is on vessel, return vessel carrier vehicle id.
     *    * 1.2 cargo lot is on yard, return yard carrier vehicle id.
     *    * 1.3 cargo lot is on truck or train, return the carrier visit's vehicle id.
     *    * 1.4 cargo lot is on railcar, return the railcar visit's vehicle id.
     * 2. return null if cargo lot is in community.
     */
    public String getCarrierVehicleId()
    {
        // The location key is read as a yard key or a carrier visit key depending on the type.
        // Railcar locations are resolved through the rail manager. Any other type, such as a
        // container, returns null.
        String vehicleId = null;
        if(LocTypeEnum.COMMUNITY.equals(getLocType()))
        {
            vehicleId = null;
        } else if(LocTypeEnum.YARD.equals(getLocType()))
        {
            Yard yard = (Yard)HibernateApi.getInstance().load(Yard.class,getLocGkey());
            vehicleId = yard.getCarrierVehicleId();
        } else if(LocTypeEnum.VESSEL.equals(getLocType()))
        {
            CarrierVisit cv = (CarrierVisit)HibernateApi.getInstance().load(CarrierVisit.class,getLocGkey());
            vehicleId = cv.getCarrierVehicleId();
        } else if(LocTypeEnum.TRUCK.equals(getLocType()))
        {
            CarrierVisit cv = (CarrierVisit)HibernateApi.getInstance().load(CarrierVisit.class,getLocGkey());
            vehicleId = cv.getCarrierVehicleId();
        } else if(LocTypeEnum.TRAIN.equals(getLocType()))
        {
            CarrierVisit cv = (CarrierVisit)HibernateApi.getInstance().load(CarrierVisit.class,getLocGkey());
            vehicleId = cv.getCarrierVehicleId();
        } else if(LocTypeEnum.RAILCAR.equals(getLocType()))
        {
            ArgoRailManager railMgr = (ArgoRailManager) Roastery.getBean("argoRailManager");
            ILocation location = railMgr.getRailcarVisitILocation(getLocGkey());
            vehicleId = location.getCarrierVehicleId();
        }
        return vehicleId;
    }

    /**
     * Find an Identified CargoLot by LotId.
     */
    @Nullable
    public static CargoLot findIdentifiedCargoLotById(String inLotId) {
		DomainQuery dq = QueryUtils.createDomainQuery("CargoLotIdentified")
			.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, inLotId));
        return (CargoLot)HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    /**
     * Find Cargo Lot by the specified goods
     * @param inGoodsGkey
     * @return
     */
    @Nullable
    public static CargoLot findCargoLotByGoods(Long inGoodsGkey) {
        DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_GOODS, inGoodsGkey));
        return (CargoLot) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    /**
     * Find a Cargo Lot by id, any blItem.
     */
    @Nullable
    public static CargoLot findCargoLotById(String inLotId) {
        DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, inLotId));
        
            
        return (CargoLot)HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

	@Nullable
	public static CargoLot findCargoLotByIdAndBlItemGkey(String inLotId, Long inBlItemGkey, boolean inIsInboundCargoLot) {
		DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, inLotId));
		// The flag decides whether the key is matched as the inbound or the outbound BL item.
		if(inIsInboundCargoLot)
			dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_INBOUND, inBlItemGkey));
		else
			dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_OUTBOUND, inBlItemGkey));

		return (CargoLot)HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
	}

    /**
     * Find a DefaultCargoLot by blItem.
     */
    @Nullable
    public static CargoLot findDefaultCargoLot(BlItem inBlItem) {
        return findDefaultCargoLot(inBlItem.getBlitemGkey());
    }

    @Nullable
    public static CargoLot findDefaultCargoLot(Serializable inBlItemGKey ) {
        // Expects at most one default lot for each inbound BL item.
        DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_INBOUND, inBlItemGKey))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_IS_DEFAULT_LOT,true));

        return (CargoLot) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }
    
    /*
    * Find a Cargo Lot of a given Id and the inbound blItem.
    */
   public static CargoLot findCargoLot(BlItem inInboundBlItem, String inId) {
	   
	   if (inInboundBlItem == null) {
           throw BizFailure.create(CargoPropertyKeys.LOT_INBOUND_BL_ITEM_REQUIRED,null);
       }
       DomainQuery dq = 
            QueryUtils.createDomainQuery("CargoLot")
                    .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, inId))
                    .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_INBOUND, inInboundBlItem.getBlitemGkey()));
       return (CargoLot) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
   }
	
    /**
     * call the unnotified mutator method.
     * @param inLotPosition
     *
     */
    public void updateLotPosition(LocPosition inLotPosition) {
        setLotPosition(inLotPosition);
    }


    /**
     * update the lot quantity.
     * @param inLotQuantity  The new quantity.
     */
    public void updateLotQuantity(Double inLotQuantity) {
        setLotQuantity(inLotQuantity);
    }
    
    /**
     * update the default lot flag of the lot.
     * @param inLotIsDefaultLot  The new flag value.
     */
    public void updateLotIsDefaultLot(Boolean inLotIsDefaultLot) {
        setLotIsDefaultLot(inLotIsDefaultLot);
    }

    public Boolean isUnitizedIdCargoByQty() {
        Boolean isToo = false;
        // Only identified lots with a product type can be unitized by quantity. A null product
        // flag counts as false.
        if (this instanceof CargoLotIdentified && getLotBlitemInbound().getBlitemProductType() != null) {
            isToo = getLotBlitemInbound().getBlitemProductType().getProdtypeIsUnitizedByQty();
            if (isToo == null) {
                isToo = false;
            }
        }
        return isToo;
    }

    /**
     * Purges the given breakbulk unit.
     */
    public void deleteLotsUnit(Unit inUnit) {
        UnitManager unitMgr = (UnitManager) Roastery.getBean("unitManager");
        unitMgr.purgeBreakbulkUnit(inUnit);
    }

    /**
     * Detaches the goods from the lot, leaving the unit to be deleted later.
     *
     * @return The unit to be deleted later.  Null if none.
     */
    public Unit deleteLotsUnitRecordForLater() {
        Unit unit = null;
        if (getLotGoods() != null) {
            unit = getLotGoods().getGdsUnit();
        }
        // The goods link is cleared even when there is none. The unit is returned so it can be
        // deleted once the lot no longer refers to it.
        setLotGoods(null);

        return unit;
    }


    public Object getCargoDamageVao() {
        Set damages = getLotDamages();
    	// A lot with no damage set yields null, not an empty value object.
    	return damages == null  ? null : CargoDamage.getCargoDamageVao(damages);	
    }

    public void setCargoDamageVao(Object inValue) throws BizViolation {
        // null leaves the damages untouched. A ValueHolder array replaces them. Any other type
        // throws BizFailure.
        if (inValue instanceof ValueHolder[]) {
            attachDamages((ValueHolder[]) inValue);
        } else if (inValue != null) {
            throw BizFailure.create("Wrong class sent as input to setCargoDamageVao. class = " + inValue.getClass());
        }
    }

    /**
     * Deletes all cargo damage entities currently attached to the lot.
     */
    private void removeDamages()
    {
        Set damages = getLotDamages();
        if(damages != null &&
                !damages.isEmpty())
        {
            // Keys are gathered first and deletion runs over that copy, so the lot's damage set is
            // not being iterated while damages are deleted.
            Set<Serializable> gKeys = new HashSet<Serializable>();
            for (Object damageObj : damages) {
                CargoDamage damage = (CargoDamage) damageObj;
                gKeys.add(damage.getCrgdmgGkey());
            }
            for (Serializable gKey : gKeys) {
                CargoDamage.deleteCargoDamage(gKey);
            }
        }
    }
    /**
     * Any cargo damage entities that are currently attached to the lot and are not to be attached any longer must be cleaned up.
     * And any new cargo damage entities are to be added & linked.
     *
    * @param inNewDamageItems - list of field value object(s) of the damages that are to be attached
    * @throws BizViolation may be thrown by delegates methods to create or remove damage entities
    */
    private void attachDamages(ValueHolder[] inNewDamageItems)
            throws BizViolation {

        Set currentDamages = getLotDamages();
        // Existing damages whose key appears in an incoming value object are kept and updated; all
        // others are deleted. Example: stored keys {10, 11} and incoming keys {11, null} delete
        // 10, update 11 and create one new damage. An empty array deletes every damage and clears
        // the severity.
        List<Long> toBeDeletedDamages = new ArrayList<Long>();

        //first get damages to be removed
        if(currentDamages != null && !currentDamages.isEmpty()) {
            for (Object cargoDamageObj : currentDamages) {
                CargoDamage cargoDamage = (CargoDamage)cargoDamageObj;
                toBeDeletedDamages.add(cargoDamage.getCrgdmgGkey());
            }
        }
        if(!toBeDeletedDamages.isEmpty()) {
            //if the given vaos contain a primary key for a damage already in place, we should not remove it,
            // we should simply modify it now.
            List<Long> toBeKeptDamages = new ArrayList<Long>();
            for (int i = 0; i < inNewDamageItems.length; i++) {
                ValueObject vao = (ValueObject) inNewDamageItems[i];
                Long cargoDamagePrimaryKey =  (Long) vao.getFieldLong(InventoryCargoField.CRGDMG_GKEY);
                if(cargoDamagePrimaryKey != null &&
                        toBeDeletedDamages.contains(cargoDamagePrimaryKey)) {
                    //we should keep this damage since one of the given vaos contains it's primary key.
                    toBeKeptDamages.add(cargoDamagePrimaryKey);
                }
            }
            toBeDeletedDamages.removeAll(toBeKeptDamages);
        }

        // update  Lot Damage
        for (Long cargoDamageGkey : toBeDeletedDamages) {
            CargoDamage.deleteCargoDamage(cargoDamageGkey);
        }

        // We have already deleted the damages that are no longer present.
        // now we have to simply create new ones and/or modify existing ones.
        for (int i = 0; i < inNewDamageItems.length; i++) {
            // The damage set is created on first use, so a lot loaded without one can still take
            // damages.
            if (getLotDamages() == null) {
                Set<CargoDamage> dmgs = new HashSet<CargoDamage>();
                setLotDamages(dmgs);
            }
            ValueObject vao = (ValueObject) inNewDamageItems[i];
            CargoDamage dmg = CargoDamage.createOrUpdateCargoDamage(vao,this);
            getLotDamages().add(dmg);
        }
        // Severity is taken from the incoming items only, not from damages still stored from
        // before.
        setLotDmgSeverity(calculateDamageSeverity(inNewDamageItems));
    }

    //Computes the cargo damage severity based on the given cargo damage vaos during processing.
    private CargoDamageSeverityEnum calculateDamageSeverity(ValueHolder[] inDamageItems){
        // The highest level wins, and an unrecognised or missing severity counts as 0. Example:
        // MINOR and REPAIRED give MINOR. No items, or only level-0 items, give null.
        int maxDamageLevel = 0;//0 is no damage or none set, 1 is repaired, 2 is minor, 3 is major;
        for (int i = 0; i < inDamageItems.length; i++) {
            ValueObject vao = (ValueObject) inDamageItems[i];
            CargoDamageSeverityEnum severity = (CargoDamageSeverityEnum) vao.getFieldValue(
                    InventoryCargoField.CRGDMG_SEVERITY);
            int currentDamageLevel = 0;
            if(CargoDamageSeverityEnum.MAJOR.equals(severity)){
                currentDamageLevel = 3;
            } else if(CargoDamageSeverityEnum.MINOR.equals(severity)) {
                currentDamageLevel = 2;
            } else if(CargoDamageSeverityEnum.REPAIRED.equals(severity)){
                currentDamageLevel = 1;
            }
            if(maxDamageLevel < currentDamageLevel) {
                maxDamageLevel = currentDamageLevel;
            }
        }
        CargoDamageSeverityEnum result = null;
        switch(maxDamageLevel){
            case 0:
                result = null;
                break;
            case 1:
                result = CargoDamageSeverityEnum.REPAIRED;
                break;
            case 2:
                result = CargoDamageSeverityEnum.MINOR;
                break;
            case 3:
                result = CargoDamageSeverityEnum.MAJOR;
                break;
        }
        return result;
    }

	// --------------------------------------------------------
    // Implementation of Guardian methods
    // --------------------------------------------------------

    public List getGuardians() {
        return Collections.emptyList();
    }

    public String getLovKeyNameForPathToGuardian(String inPathToGuardian) {
        return null;
    }

    public String getLovKeyNameForLogicalEntityType(LogicalEntityEnum inLogicalEntityType) {
        return null;
    }

    public Boolean skipEventRecording()    {
        return false;
    }

    // --------------------------------------------------------
    // Implementation of IServicable interface methods
    // --------------------------------------------------------

    @Override
    public LogicalEntityEnum getLogicalEntityType() {
        return LogicalEntityEnum.CARGOLOT;
    }

	public String getLogEntityId() {
		return getLotId();
	}

	public String getLogEntityParentId() {
		// A lot is its own parent for logging.
		return getLogEntityId();
	}

	public void calculateFlags() {
		// Leaving initial FlagSet empty
	}

	public BizViolation verifyApplyFlagToEntityAllowed() {
		return null;
	}

	/**
	 *	ServicableFlag's Visibility depends on the LogicalEntity's Complex - Required by datasource
	 */
	public Complex getLogEntityComplex() {
        // With goods, the complex comes from the goods' unit. Otherwise the thread's complex is
        // used.
        if (getLotGoods() != null) {
            return getLotGoods()
                    .getGdsUnit()
					.getUnitComplex();
        }
		return ContextHelper
				.getThreadComplex();

	}

	/**
	 * inEntity is ignored; the same list is returned for every entity.
	 */
	public static MetafieldIdList getPredicateFields(LogicalEntityEnum inEntity) {
        MetafieldIdList fields = new MetafieldIdList();

        fields.add(InventoryCargoField.LOT_QUANTITY);
        fields.add(InventoryCargoField.LOT_QUANTITY_MANIFIESTED);
        fields.add(InventoryCargoField.LOT_WEIGHT_TOTAL_KG);

        // General info
        fields.add(InventoryCargoField.LOT_DMG_SEVERITY);
        fields.add(InventoryCargoField.LOT_POSITION);

        // Shipping Instruction
        fields.add(CargoCompoundField.LOT_BL_LINE_OPERATOR);
        fields.add(CargoCompoundField.LOT_BL_CV);

        // Bill of Lading
        fields.add(CargoCompoundField.LOT_BL_SHIPPER);
        fields.add(CargoCompoundField.LOT_BL_CONSIGNEE);
        fields.add(CargoCompoundField.LOT_BL_NBR);
        fields.add(CargoCompoundField.LOT_BL_VESSEL_VISIT_PHASE);
        fields.add(CargoCompoundField.LOT_BL_CATEGORY);
		fields.add(CargoCompoundField.LOT_BL_NOTES);

		return fields;
    }

    /**
     * return metafields that can be updated for this dataSource.
     * This list is used for generating messages only, so that a user will be able to select/update only these fields.
	 *
     * @param inEntity for which this dataSource is implemented
     * @return MetafieldIdList
     */
    public static MetafieldIdList getUpdateFields(LogicalEntityEnum inEntity)
    {
        MetafieldIdList fields = new MetafieldIdList();
        fields.add(InventoryCargoField.LOT_BRAND);
        fields.add(InventoryCargoField.LOT_COLOR);
        fields.add(InventoryCargoField.LOT_DMG_SEVERITY);
        fields.add(CargoCompoundField.LOT_BL_SHIPPER);
        fields.add(CargoCompoundField.LOT_BL_CONSIGNEE);
        fields.add(CargoCompoundField.LOT_BL_AGENT);
        fields.add(CargoCompoundField.LOT_BL_ORIGIN);
        fields.add(CargoCompoundField.LOT_BL_DESTINATION);
		fields.add(CargoCompoundField.LOT_BL_NOTES);

		return fields;
    }

    /**
     * Process deleting Unit if not used by other lots.  This is a Breakbulk
     * operation to delete CargoLot.
     *
     */
    public void processDeleteWithUnit() {
      // Includes manifested units, so a containerized lot gives back its quantity and weight to
      // its unit.
      processDeleteWithUnit(true);
    }

    /**
     * Process deleting Unit if not used by other lots.  This is a Breakbulk
     * operation to delete CargoLot.
     * @param inIncludingManifestedUnit
     */

    public void processDeleteWithUnit(boolean inIncludingManifestedUnit) {
		// Four outcomes. If containerized and manifested units are included, the lot's quantity
		// and weight are subtracted from the unit and the unit is kept. For unitized identified
		// cargo, the same happens when the goods BL has other lots; otherwise the unit is purged.
		// A non-containerized lot's unit is purged. A containerized lot with
		// inIncludingManifestedUnit false leaves its unit untouched. In every case the lot itself
		// is deleted.
		if (getLotGoods() != null) {
			Unit lotUnit = getLotGoods().getGdsUnit();

			if (inIncludingManifestedUnit && isContainerized()) {
                updateUnitCargoLotQuantity();
            } else if (isUnitizedIdCargoByQty()) {
				GoodsBl goodsBl = GoodsBl.resolveGoodsBlFromGoodsBase(getLotGoods());
                int goodsBlCargoLotsSize = goodsBl == null ? 0 : goodsBl.getGdsblCargoLots().size();
                if (goodsBlCargoLotsSize > 1) {
                    updateUnitCargoLotQuantity();
                }else{
					// Detach the goods and flush before purging, so the lot no longer refers to
					// the goods when the unit goes.
					setLotGoods(null);
					HibernateApi.getInstance().flush();
					deleteLotsUnit(lotUnit);
				}
			} else if (!isContainerized()) {
                setLotGoods(null);
                HibernateApi.getInstance().flush();
                deleteLotsUnit(lotUnit);
            }
            HibernateApi.getInstance().flush();
        }
        // Per preProcessDelete's javadoc, this deletion also triggers the purge of transaction
        // cargo lots.
        HibernateApi.getInstance().delete(this);
    }

    private void updateUnitCargoLotQuantity() {
        // A lot that has no key yet changes nothing on the unit.
        if (getLotGkey() != null) {
            Unit lotUnit = getLotGoods() == null ? null : getLotGoods().getGdsUnit();
            if (lotUnit != null) {
                Double unitCargoQty = lotUnit.getUnitCargoQuantity();
                Double cargoLotQty = getLotQuantity();
                // The unit quantity is reduced only when it is at least the lot quantity, so this
                // lot never drives it below zero. Example: unit 10, lot 4 gives 6; unit 3, lot 4
                // leaves 3.
                boolean isUnitUpdateRequired = unitCargoQty != null && unitCargoQty >= cargoLotQty;
                if (isUnitUpdateRequired) {
                    lotUnit.updateUnitCargoQuantity(-cargoLotQty);
                }
                // Weight is subtracted even when the quantity was not. A BizViolation from the
                // unit is discarded, so the lot deletion carries on.
                try {
                    if (getLotWeightTotalKg() != null) {
                        lotUnit.updateGoodsAndCtrWtKg((lotUnit.getUnitGoodsAndCtrWtKg() - getLotWeightTotalKg()));
                    }
                } catch (BizViolation ex) {
                }
            }
        }
    }

	/**
     * Called by Hibernate when a CargoLot is about to be removed.
     *
     * @param inOutMoreChanges  Optional field change tracking object
     */
    @Override
	public void preProcessDelete(FieldChanges inOutMoreChanges) {
        super.preProcessDelete(inOutMoreChanges);
        // Runs after the parent's pre-delete step. It removes the transaction cargo-lot rows that
        // reference this lot's key.
        purgeTranCargoLots(getLotGkey());
    }

    private static void purgeTranCargoLots(Long inLotGkey) {
	    ArgoRoadManager roadManager = (ArgoRoadManager) Roastery.getBean("argoRoadManager");
	    roadManager.purgeTranCargoLots(inLotGkey);
    }

	/**
	 * @return CrgLotDeliveryOrder
	 */
	public Object getCrgLotDeliveryOrder (){
		IArgoServiceOrderManager soManger = (IArgoServiceOrderManager)Roastery.getBean("serviceOrderManager") ;
		return soManger.getCargoDeliveryOrders(getLotGkey());
	}

    public CargoLot cloneCargoLot(BlItem inInboundBlItem, BlItem inOutboundBlItem) throws BizViolation {
		CargoLot newLot = null;
		// An identified lot is not copied. This same object is returned with its inbound item
		// replaced, and inOutboundBlItem is ignored.
		if(this instanceof CargoLotIdentified){
			newLot = (this);
			newLot.setLotBlitemInbound(inInboundBlItem);
		}else{
			// Any lot that is neither identified nor quantified is cloned as a bulk lot.
			if(this instanceof CargoLotQuantified){
				newLot = CargoLotQuantified.createCargoLot(inInboundBlItem, inOutboundBlItem);
			}else{
				newLot = CargoLotBulk.createCargoLot(inInboundBlItem, inOutboundBlItem);
			}
			newLot.setLotBrand(getLotBrand());
			newLot.setLotColor(getLotColor());
			newLot.setLotExportReleaseNbr(getLotExportReleaseNbr());
			newLot.setLotExportReleaseAliasId(getLotExportReleaseAliasId());
			newLot.setLotIsDefaultLot(getLotIsDefaultLot());
			newLot.setLotModel(getLotModel());
			newLot.setLotMnftCargoSeqNo(getLotMnftCargoSeqNo());
			newLot.setLotPosition(getLotPosition());
			// The clone starts empty. Weight, damages, goods and sequence number are not copied.
			newLot.setLotQuantity(0.0);
		}
	    return newLot;
	}

	public CargoLot cloneCargoLot(BlItem inInboundBlItem) throws BizViolation {
		return cloneCargoLot(inInboundBlItem, null);
	}

	@Override
	public void preProcessUpdate(FieldChanges inChanges, FieldChanges inOutMoreChanges) {

		//if lot position changed, we need to update the lotFacility.
		if (inChanges.hasFieldChange(InventoryCargoField.LOT_POSITION) && !isDefaultLot()) {
			LocPosition position = getLotPosition();
			Facility facility = position.resolveFacility();
			if(facility != null) {
				// Recorded in inOutMoreChanges, so the facility change is tracked along with the
				// position change.
				setSelfAndFieldChange(InventoryCargoField.LOT_FACILITY, facility, inOutMoreChanges);
			}
		}
	}

	protected void setFacility(BlItem inInboundBlItem) {
		// The facility comes from the inbound BL's carrier visit, which must be set.
		CarrierVisit blItemCv = inInboundBlItem.getBlitemBl().getBlCarrierVisit();
		Facility facility = blItemCv.getCvFacility();
		setLotFacility(facility);
	}


	public void postEventCreation(IEvent inEventCreated) {
		// This method is used to define the additional logic after creation of an event
	}

	@Nullable
	public IEvent recordEvent(IEventType inEventType, FieldChanges inAlreadyUpdatedFields, String inEventNote) {
		// The event is stamped with the current time.
		return recordEvent(inEventType, inAlreadyUpdatedFields, inEventNote, new Date());
	}
}
