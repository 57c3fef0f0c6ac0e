/*
 * Goods record of a unit that ties the unit to bills of lading through BlGoodsBl link entries and
 * keeps a summary BL number on the goods. findOrCreateGoodsBl reuses the unit's current goods when
 * they resolve to this type; otherwise it creates, attaches and saves a new record. The overload
 * that takes a BL first validates the BL against the unit, then links it. addBlGoodsBl and
 * unassignBl edit the link set, and each finishes by recomputing the summary number through
 * refreshBlNbr. Cargo lot queries flush the session first, and the sync methods copy BL and BL
 * item data onto the goods, the unit and its routing.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Goods of a unit that are linked to bills of lading through BlGoodsBl entries.
 */
public class GoodsBl extends GoodsBlHbr {

    private static final String PLUS = "+";

    /**
     * Returns the unit's current goods when they resolve to GoodsBl; a null result, including a
     * unit with no goods, leads to a new record.
     */
    public static GoodsBl findOrCreateGoodsBl(Unit inUnit) {

        GoodsBl goodsBl = resolveGoodsBlFromGoodsBase(inUnit.getUnitGoods());
        if (goodsBl == null) {
            goodsBl = internalCreateGoodsBl(inUnit);
        }
        return goodsBl;
    }

    /**
     * The new goods replace the unit's current goods before being saved; no BL is linked here.
     */
    private static GoodsBl internalCreateGoodsBl(Unit inUnit) {
        GoodsBl goodsBl = new GoodsBl();

        inUnit.replaceGoodsWith(goodsBl);
        HibernateApi.getInstance().save(goodsBl);
        return goodsBl;
    }


    /**
     * Validation runs before any goods are found or created, so if it throws BizViolation nothing
     * is created or linked.
     */
    public static GoodsBl findOrCreateGoodsBl(Unit inUnit, BillOfLading inBl) throws BizViolation {

        inBl.validateBlAndUnitCompatability(inUnit);
        GoodsBl goodsBl = findOrCreateGoodsBl(inUnit);
        goodsBl.assignBl(inBl);
        return goodsBl;
    }

    /**
     * Refuses removal of the BL while a cargo lot with a positive quantity still refers to it
     * through its inbound or outbound BL item.
     */
    public void validateRemoveBl(BillOfLading inBl) throws BizViolation {

        // A null lot set means nothing can block removal.
        Set lots = getGdsblCargoLots();
        if (lots == null) {
            return;
        }

        for (Iterator it = lots.iterator(); it.hasNext(); ) {
            CargoLot lot = (CargoLot) it.next();
            // Lots that are null or have no positive quantity are skipped (the negated test also
            // skips NaN), so empty lots never block removal.
            if (lot == null || !(lot.getQuantity() > 0.0)) {
                continue;
            }

            // The inbound and outbound items are each checked; a match on either raises
            // BL_HAS_CARGO_LOTS with the BL as argument.
            BlItem item = lot.getLotBlitemInbound();
            if (item != null && item.getBlitemBl().equals(inBl)) {
                throw BizViolation.create(CargoPropertyKeys.BL_HAS_CARGO_LOTS, null, inBl);
            }

            item = lot.getLotBlitemOutbound();
            if (item != null && item.getBlitemBl().equals(inBl)) {
                throw BizViolation.create(CargoPropertyKeys.BL_HAS_CARGO_LOTS, null, inBl);
            }
        }

    }


    // =====================================================
    // Core utilities
    // =====================================================

    public Set getGdsblBillsOfLading() {
        // Collects the BL of each link into a fresh set, so two links to the same BL give one
        // entry, and a missing link set gives an empty set, never null.
        Set blgdsbls = getGdsblBlGoodsBls();
        Set bls = new HashSet();
        if (blgdsbls != null) {
            for (Iterator itr = blgdsbls.iterator(); itr.hasNext();) {
                BlGoodsBl blgdsbl = (BlGoodsBl) itr.next();
                bls.add(blgdsbl.getBlgdsblBl());
            }
        }
        return bls;
    }

    public boolean isManifested() {
        // True only when at least one link exists; a null or empty link set means not manifested.
        boolean manifested = true;
        Set bls = getGdsblBlGoodsBls();
        if (bls == null || bls.isEmpty()) {
            manifested = false;
        }
        return manifested;
    }

    /**
     * The method statically downcasts the GoodsBase into GoodsBl, returning null if the goods
     * being passed are null
     */
    public static GoodsBl resolveGoodsBlFromGoodsBase(GoodsBase inGoodsBase) {
        GoodsBl goodsBl = null;
        if (inGoodsBase != null) {
            goodsBl = (GoodsBl) HibernateApi.getInstance().downcast(inGoodsBase, GoodsBl.class);
        }
        return goodsBl;
    }

    /**
     * Computes the summary number as if the given BL were already unlinked; the removal acts on a
     * copy, so the link set itself is untouched.
     */
    protected void refreshBlNbr(final BillOfLading inBlRemoved) {
        Set<BillOfLading> bls = getGdsblBillsOfLading();
        Set<BillOfLading> copyOfBlSet = new HashSet<BillOfLading> (bls);
        copyOfBlSet.remove(inBlRemoved);
        refreshBlNbr(copyOfBlSet);
    }

    protected void refreshBlNbr() {
        Set<BillOfLading> blSet = getGdsblBillsOfLading();
        refreshBlNbr(blSet);
    }

    /**
     * Keeps the BL number that sorts smallest ignoring case and appends "+" when more than one BL
     * is present: {"B200","a100"} gives "a100+", a single BL gives its number unchanged, and a
     * null or empty set stores null.
     */
    private void refreshBlNbr(Set<BillOfLading> inBlSet) {
        String gdsBlNbr = null;
        if (inBlSet != null && !inBlSet.isEmpty()) {
            Iterator<BillOfLading> blItr = inBlSet.iterator();
            gdsBlNbr = blItr.next().getBlNbr();

            // The "+" is added whenever a second BL exists, even if all numbers are equal: two BLs
            // both numbered "X" give "X+".
            if (blItr.hasNext()) {
                do {
                    String blNbr = blItr.next().getBlNbr();
                    if (blNbr.equals(gdsBlNbr) == false) {
                        // Only check unique BL numbers
                        if (blNbr.compareToIgnoreCase(gdsBlNbr) < 0) {
                            gdsBlNbr = blNbr;
                        }
                    }
                } while (blItr.hasNext());

                gdsBlNbr = gdsBlNbr + "+";
            }
        }

        setGdsBlNbr(gdsBlNbr);
    }

    public void assignBl(BillOfLading inBl) {
        // Passes this goods' unit, not the goods itself, together with the thread's data source to
        // the link lookup-or-create.
        BlGoodsBl.findOrCreateBlGoodsBl(getGdsUnit(),inBl, ContextHelper.getThreadDataSource());
    }

    public void unassignBl(BillOfLading inBl) {
        // With no link for this unit and BL the call does nothing and the summary number is not
        // recomputed.
        BlGoodsBl blGoodsBl = BlGoodsBl.findBlGoodsBl(getGdsUnit(), inBl);
        if (blGoodsBl == null) {
            return;
        }

        // Detach from both sides before deleting
        getGdsblBlGoodsBls().remove(blGoodsBl);
        inBl.getBlBlGoodsBls().remove(blGoodsBl);
        // The number is recomputed after deletion so it reflects only the remaining BLs.
        ArgoUtils.carefulDelete(blGoodsBl);

        refreshBlNbr();
    }

    protected void addBlGoodsBl(BlGoodsBl inBlGdsBl) {
        // A link without a BL is rejected with BizFailure before anything is changed.
        if (inBlGdsBl.getBlgdsblBl() == null) {
            throw BizFailure.create("null Bl in inBlGdsBl");
        }

        // The back-reference is set before adding, and the set is created lazily when absent;
        // adding an already present link leaves the set unchanged but still recomputes the number.
        inBlGdsBl.setBlgdsblGoodsBl(this);
        Set<BlGoodsBl> bls = getGdsblBlGoodsBls();
        if (bls == null) {
            bls = new HashSet<BlGoodsBl>();
            setGdsblBlGoodsBls(bls);
        }
        bls.add(inBlGdsBl);

        refreshBlNbr();
    }

    protected void updateGoodsFromBlItem(BlItem inBlItem){
        // Origin, destination, shipper and consignee come from the item's BL; only the commodity
        // comes from the item itself.
        BillOfLading bl = inBlItem.getBlitemBl();
        setOrigin(bl.getBlOrigin());
        setDestination(bl.getBlDestination());
        updateShipper(bl.getBlShipperAsString());
        updateConsignee(bl.getBlConsigneeAsString());
        setCommodity(inBlItem.getBlitemCommodity());
    }

    // =====================================================
    // Goods Base interface technology
    // =====================================================

    public Class getArchiveClass() {
        return ArchiveGoodsBl.class;
    }

    public boolean doArchive() {
        // Returns true for every instance; the archive type is ArchiveGoodsBl.
        return true;
    }

    protected boolean isContainerEmpty(){

        boolean isEmpty = true;
        // Flush pending changes so the query below sees them.
        HibernateApi.getInstance().flush();

        // Lots are matched on this goods' primary key; the result stays true unless some lot has a
        // positive quantity, so having no lots also counts as empty.
        DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
                            .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_GOODS, getPrimaryKey()));

         List ctrLots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

         for (Iterator it = ctrLots.iterator(); it.hasNext();) {
             CargoLot lot = (CargoLot) it.next();
             if (lot.getLotQuantity() > 0){
                isEmpty = false;
                break;
             }
         }
        return isEmpty;
    }

    /**
     * Sums the total weight of each lot of these goods after initializing it from the weight for
     * quantity one; lots with a null total are skipped, so totals 100.0, null and 250.5 give
     * 350.5, and no lots give 0.0.
     */
    public Double getCargoWtKg() {
        // Flush pending changes so the query below sees them.
        Double totalWt = 0.0;
        HibernateApi.getInstance().flush();

        DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
                            .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_GOODS, getPrimaryKey()));

         List lots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

         for (Iterator it = lots.iterator(); it.hasNext();) {
             CargoLot lot = (CargoLot) it.next();

             // Initialize the lot weight before adding it to the total
             lot.initLotWeightUsingWeightForQtyOne();
             if (lot.getLotWeightTotalKg() != null) {
                 totalWt = totalWt + lot.getLotWeightTotalKg();
             }
         }
        return totalWt;
    }

	protected void syncUnitWithCargoLot(CargoLot inCargoLot) {
		// Requires the lot to have an inbound BL item; the BL is synced first, then the item sets
		// commodity and reefer requirements.
		syncUnitWithBl(inCargoLot.getLotBlitemInbound().getBlitemBl());
		syncUnitWithBlItem(inCargoLot.getLotBlitemInbound());
	}

	private void syncUnitWithBlItem(BlItem inBlItem) {
		setGdsCommodity(inBlItem.getBlitemCommodity());
		setGdsReeferRqmnts(inBlItem.getBlitemReeferRqmnts());
	}

	private void syncUnitWithBl(BillOfLading inBl) {
		setGdsConsigneeBzu(inBl.getBlConsignee());
		setGdsShipperBzu(inBl.getBlShipper());
		setGdsOrigin(inBl.getBlOrigin());
		setGdsDestination(inBl.getBlDestination());

		// Update category and freight kind of the unit
		Unit unit = getGdsUnit();
		unit.updateCategory(inBl.getBlCategory());
		// Freight kind is set to FCL whatever the BL holds.
		unit.updateFreightKind(FreightKindEnum.FCL);
		unit.updateAgent1(inBl.getBlAgent());
		unit.updateLineOperator(inBl.getBlLineOperator());

        unit.getUnitRouting().setRtgPOL(inBl.getBlPol());
        unit.getUnitRouting().setRtgPOD1(inBl.getBlPod1());
        unit.getUnitRouting().setRtgPOD2(inBl.getBlPod2());
        unit.getUnitRouting().setRtgPOD2(inBl.getBlPod2());
        unit.getUnitRouting().setRtgPOD2(inBl.getBlPod2());

        // Declared visits by category: IMPORT and TRANSSHIP set the inbound one, EXPORT sets the
        // routing's declared visit, THROUGH sets both, and any other category sets neither.
        if(UnitCategoryEnum.IMPORT.equals(inBl.getBlCategory())){
            unit.updateDeclaredIbCv(inBl.getBlCarrierVisit());
        }else if(UnitCategoryEnum.EXPORT.equals(inBl.getBlCategory()))
        {
            unit.getUnitRouting().setRtgDeclaredCv(inBl.getBlCarrierVisit());
        }else if(UnitCategoryEnum.THROUGH.equals(inBl.getBlCategory()))
        {
            unit.updateDeclaredIbCv(inBl.getBlCarrierVisit());
            unit.getUnitRouting().setRtgDeclaredCv(inBl.getBlCarrierVisit());
        }else if(UnitCategoryEnum.TRANSSHIP.equals(inBl.getBlCategory()))
        {
           unit.updateDeclaredIbCv(inBl.getBlCarrierVisit());
        }
        // The active facility visit, if there is one, gets the BL's visit as outbound for EXPORT,
        // THROUGH and TRANSSHIP, never for IMPORT.
        UnitFacilityVisit ufv = unit.getUnitActiveUfvNowActive();
        if(ufv != null && (!UnitCategoryEnum.IMPORT.equals(inBl.getBlCategory()) &&
            (UnitCategoryEnum.EXPORT.equals(inBl.getBlCategory()) ||
            UnitCategoryEnum.THROUGH.equals(inBl.getBlCategory()) ||
            UnitCategoryEnum.TRANSSHIP.equals(inBl.getBlCategory())))){
            ufv.updateObCv(inBl.getBlCarrierVisit());
        }
	}

}
