/*
 * Models one line item of a bill of lading as a persistent entity and keeps its package, piece,
 * bulk and weight fields consistent with each other. Static finders build domain queries over
 * bill, commodity, bulk flag and optional filters, and return one match or null. Factory and clone
 * methods attach new items to a bill and save them. The persistence hooks (applyFieldChanges,
 * validateChanges, preProcessInsert, preProcessInsertOrUpdate, validateDeletion, preProcessDelete)
 * read each field from the pending FieldChanges, fall back to the stored value, and add derived
 * changes before the superclass applies them. Cargo lots refer to an item as inbound or outbound;
 * the item numbers them, sums their quantities, creates a default one and deletes them along with
 * itself.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.EdiBlItem;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.util.QueryUtil;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.MassUnitEnum;
import com.talbero.framework.business.atoms.PredicateVerbEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.AggregateFunctionType;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.unit.UnitUtils;
import com.talbero.framework.util.unit.VolumeUnit;
import com.talbero.inventory.business.units.ReeferRqmnts;
import com.talbero.inventory.business.units.Unit;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This is the class for bill of lading items.
 *
 */
public class BlItem extends BlItemHbr implements IArchiveable {

    /**
     * Plain instance flag that the constructor sets to false, setIsCurrent writes and isCurrent
     * reads; no query or hook in this class looks at it.
     */
    private boolean _isCurrent;

    /**
     * Default Constructor
     */
    public BlItem() {
        // Both bulk flags start as FALSE rather than null, because applyFieldChanges,
        // validateChanges and other methods unbox getBlitemIsBulk and getBlitemPieceIsBulk
        // directly in if conditions.
        setBlitemIsBulk(Boolean.FALSE);
        setBlitemPieceIsBulk(Boolean.FALSE);
        _isCurrent = false;
    }

    /**
     * Matches on the bill's primary key, the commodity gkey and the bulk flag. Any exception from
     * the unique lookup is swallowed, so a null result covers both no match and a lookup that
     * failed; findOrCreateBlItem treats both the same and creates a new item.
     */
    @Nullable
    public static BlItem findBlItem(BillOfLading inBl, Commodity inCommodity, Boolean inIsBulk) {
        BlItem blItem = null;
        DomainQuery dq = QueryUtils.createDomainQuery(BlItem.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_BL, inBl.getPrimaryKey()))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_COMMODITY, inCommodity.getCmdyGkey()))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_IS_BULK, inIsBulk));
        try {
            blItem = (BlItem) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
        } catch (Exception e) { // not unique: return null
        }
        return blItem;
    }

    /**
     * Same lookup as the three-filter overload, narrowed further by the item number carried on the
     * EDI item, so several items of one commodity on one bill can be told apart by number.
     */
    @Nullable
    public static BlItem findBlItem(BillOfLading inBl, EdiBlItem inEdiBlItem, Commodity inCommodity, Boolean inIsBulk) {
        BlItem blItem = null;
        DomainQuery dq = QueryUtils.createDomainQuery(BlItem.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_NBR, inEdiBlItem.getBlItemNbr()))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_BL, inBl.getPrimaryKey()))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_COMMODITY, inCommodity.getCmdyGkey()))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_IS_BULK, inIsBulk));
        try {
            blItem = (BlItem) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
        } catch (Exception e) { // not unique: return null
        }
        return blItem;
    }

    /**
     * The product type filter is added only when one is given. With a null product type, items of
     * any product type match, so an ambiguous result, and therefore null, is more likely than when
     * the type is given.
     */
    @Nullable
    public static BlItem findBlItem(BillOfLading inBl, Commodity inCommodity, ProductType inProductType, Boolean inIsBulk) {
        BlItem blItem = null;
        DomainQuery dq = QueryUtils.createDomainQuery(BlItem.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_BL, inBl.getPrimaryKey()))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_COMMODITY, inCommodity.getCmdyGkey()))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_IS_BULK, inIsBulk));
        if (inProductType != null) {
            dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_PRODUCT_TYPE, inProductType.getProdtypeGkey()));
        }
        try {
            blItem = (BlItem) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
        } catch (Exception e) { // not unique: return null
        }
        return blItem;
    }


    /**
     * Package and product type filters are optional as in the overloads above. This one reads a
     * plain list and returns its first element instead of requiring a unique match, and no
     * ordering is set, so when several items match, the database decides which one comes back.
     */
    @Nullable
    public static BlItem findBlItem(BillOfLading inBl, Commodity inCommodity, ProductType inProductType, PackageType inPackageType, Boolean inIsBulk) {
        BlItem blItem = null;
        DomainQuery dq = QueryUtils.createDomainQuery(BlItem.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_BL, inBl.getPrimaryKey()))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_COMMODITY, inCommodity.getCmdyGkey()))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_IS_BULK, inIsBulk));
        if (inPackageType != null) {
            dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_PACKAGE_TYPE, inPackageType.getPkgtypeGkey()));
        }
        if (inProductType != null) {
            dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_PRODUCT_TYPE, inProductType.getProdtypeGkey()));
        }
        // An empty list falls through to the null return; a list of two or more still yields an
        // item here, where the other finders would return null.
        List blItems = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if (!blItems.isEmpty()) {
            return (BlItem) blItems.get(0);
        }
        return null;
    }

    /**
     * Check if BlItemNbr is exists for the Bls
     *
     * @param inBlGkey     Bl Gkeys
     * @param inBlItemNbr  BlItemNbr
     * @return Boolean     Whether BlItemNbr exists or not for BlList
     */

    public static Boolean isBlItemExists(@NotNull List<Serializable> inBlGkey, @NotNull String inBlItemNbr) {
        // An empty list of bill keys returns false without building or running a query.
        if (inBlGkey.isEmpty()) {
            return false;
        }

        DomainQuery dq = QueryUtils.createDomainQuery(BlItem.class.getSimpleName())
                .addDqPredicate(PredicateFactory.in(InventoryCargoField.BLITEM_BL,inBlGkey))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_NBR,inBlItemNbr));

        // Only checks whether a match exists and loads no entity; an item number that appears on
        // any one of the listed bills gives true.
        return HibernateApi.getInstance().existsByDomainQuery(dq);
    }

    /**
     * Broadest finder: package type, product type and item number are each applied only when
     * non-null. With all three null it behaves like the three-argument overload.
     */
    @Nullable
    public static BlItem findBlItem(BillOfLading inBl, Commodity inCommodity, ProductType inProductType, PackageType inPackageType, Boolean inIsBulk, String inItemNbr) {
        BlItem blItem = null;
        DomainQuery dq = QueryUtils.createDomainQuery(BlItem.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_BL, inBl.getPrimaryKey()))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_COMMODITY, inCommodity.getCmdyGkey()))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_IS_BULK, inIsBulk));
        if (inPackageType != null) {
            dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_PACKAGE_TYPE, inPackageType.getPkgtypeGkey()));
        }
        if (inProductType != null) {
            dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_PRODUCT_TYPE, inProductType.getProdtypeGkey()));
        }

        if (inItemNbr != null) {
            dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_NBR, inItemNbr));
        }
        try {
            blItem = (BlItem) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
        } catch (Exception e) {
            // not unique: return null
        }
        return blItem;
    }
    /**
     * Find the next available BlItem sequence#.
     *
     * TODO: This routine will return wrong results if two sessions concurrently try to find the next available
     *       BlItem sequence#.
     */
    private static long findNextAvailableBlItemSeq(BillOfLading inBl) {
        // Starts at zero so that a bill without items gets sequence 1. The MAX aggregate is
        // restricted to this bill's items; for example, existing sequences 1, 2 and 5 give a max
        // of 5 and a result of 6.
        long lastSeq = 0;
        DomainQuery dq = QueryUtils.createDomainQuery(BlItem.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_BL, inBl.getPrimaryKey()))
                .addDqAggregateField(AggregateFunctionType.MAX, InventoryCargoField.BLITEM_SEQ);

        QueryResult result = Roastery.getHibernateApi().findValuesByDomainQuery(dq);
        // Guarded both for an empty result and, at the next step, for a null max value, so either
        // case leaves lastSeq at 0.
        if ((result).getTotalResultCount() > 0) {
            Object valueObj = result.getValue(0, 0);
            if (valueObj != null) {
                lastSeq = (Long) result.getValue(0, 0);
            }
        }

        long nextSeq = lastSeq + 1;
        return nextSeq;
    }

    /**
     * Unique lookup by the bill's gkey and the item sequence, which preProcessInsert assigns per
     * bill; any exception from the lookup yields null, as in findBlItem.
     */
    @Nullable
    public static BlItem findBlItemBySeqNbr(BillOfLading inBl, Long inBlItemSeq){
        BlItem blItem = null;
        DomainQuery dq = QueryUtils.createDomainQuery(BlItem.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_BL, inBl.getBlGkey()))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_SEQ, inBlItemSeq));
        try {
            blItem = (BlItem) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
        } catch (Exception e) { // not unique: return null
        }
        return blItem;
    }

    /**
     * This method finds receipt bl items with specified donating(container bl item) bl item gkey, package type gkey
     * and package weight Kg.
     * @param inDonBlItemGkey container bl item gkey.
     * @param inPackageTypeGkey package type gkey of container bl item.
     * @param inPackageWeightKg package weight Kg of container bl item.
     * @return bl item.
     */
    public static BlItem findRecBlItemByPackageTypeAndMeasure(@NotNull Serializable inDonBlItemGkey, @NotNull Serializable  inPackageTypeGkey, @NotNull Double inPackageWeightKg){
        // Looks up the item received from a donating item (the container item) by package type and
        // exact package weight. There is no try/catch here, so whatever
        // getUniqueEntityByDomainQuery raises on an ambiguous match reaches the caller, unlike the
        // findBlItem overloads.
        DomainQuery dq = QueryUtils.createDomainQuery(BlItem.class.getSimpleName());
        dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_DONATING_ITEM, inDonBlItemGkey));
        dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_PACKAGE_TYPE, inPackageTypeGkey));
        dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, inPackageWeightKg));
        return (BlItem) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    /**
     * This method finds receipt bl items with specified donating(container bl item) bl item gkey and bulk unit.
     * @param inDonBlItemGkey container bl item gkey.
     * @param inBulkUnit bulk unit of container bl item.
     * @return bl item.
     */
    public static BlItem findRecBlItemByBulkUnit(@NotNull Serializable inDonBlItemGkey, @NotNull BulkUnitEnum inBulkUnit){
        // Bulk counterpart of findRecBlItemByPackageTypeAndMeasure: one receipt item per donating
        // item and bulk unit, with no exception handling around the unique lookup.
        DomainQuery dq = QueryUtils.createDomainQuery(BlItem.class.getSimpleName());
        dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_DONATING_ITEM, inDonBlItemGkey));
        dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_BULK_UNIT, inBulkUnit));
        return (BlItem) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    /**
     * Get Package Type if is not Bulk, Get Bulk Unit Id if is Bulk.
     *
     * @return The String value of blItem PackageType or Bulk Unit
     */
    @Nullable
    public String getPackageTypeOrBulkUnit() {

        // Stays null when the field that the bulk flag selects is unset; the other field is never
        // consulted as a fallback.
        String pkgOrUnit = null;

        // Unboxes the bulk flag, which relies on it being non-null, as the constructor ensures for
        // new instances.
        if (getBlitemIsBulk()) {
            BulkUnitEnum unit = getBlitemBulkUnit();
            if (unit != null) {
                pkgOrUnit = unit.getId();
            }
        } else {
            PackageType pkgType = getBlitemPackageType();
            if (pkgType != null) {
                pkgOrUnit = pkgType.getPkgtypeId();
            }
        }

        return pkgOrUnit;
    }

    @Nullable
    public Double getBlitemWeightKgForQtyOne() {
        // Feeds the stored quantity, package weight, total weight, bulk flag and bulk unit into
        // the static calculation, so the result reflects saved fields and not pending changes.
        return getWeightKgForQtyOne(getBlitemQuantity(), getBlitemPackageWeightKg(), getBlitemWeightTotalKg(), getBlitemIsBulk(), getBlitemBulkUnit());
    }

    /**
     * Convert weight units into kgs. To support doing conversions BEFORE saving to the field in question.
     *
     * @param inQuantity
     * @param inPkgWeightKg
     * @param inWeightTotalKg
     * @param inIsBulk
     * @param inBulkUnit
     * @return Kilo grams
     */
    @Nullable
    public static Double getWeightKgForQtyOne(Double inQuantity, Double inPkgWeightKg, Double inWeightTotalKg, Boolean inIsBulk, BulkUnitEnum inBulkUnit) {

        // Package weight takes priority; only without it is the per-unit weight derived from total
        // over quantity. For example, a package weight of 25.0 gives 25.0, and with no package
        // weight a total of 500.0 over quantity 20.0 also gives 25.0. inIsBulk is unboxed below,
        // so it must not be null.
        Double weightForQtyOne = inPkgWeightKg;
        if (weightForQtyOne == null && inWeightTotalKg != null && inQuantity != null) {
            // Floating-point division: a quantity of 0.0 yields Infinity or NaN here instead of
            // throwing an exception.
            weightForQtyOne = inWeightTotalKg / inQuantity;
        }
        // For bulk items measured by a weight unit, the unit alone fixes the weight of one
        // quantity and replaces anything derived above. KILOS gives 1.0 and the other listed units
        // use the standard units that MassUnitEnum reports; a weight unit that is not listed keeps
        // the package-derived value.
        if (inIsBulk && inBulkUnit != null && inBulkUnit.getIsWeightUnit()) {
            if (BulkUnitEnum.KILOS.equals(inBulkUnit)) {
                weightForQtyOne = 1.0;
            } else if (BulkUnitEnum.LONG_TONS.equals(inBulkUnit)) {
                weightForQtyOne = MassUnitEnum.LONG_TONS.getStandardUnits();
            } else if (BulkUnitEnum.SHORT_TONS.equals(inBulkUnit)) {
                weightForQtyOne = MassUnitEnum.SHORT_TONS.getStandardUnits();
            } else if (BulkUnitEnum.METRIC_TONNES.equals(inBulkUnit)) {
                weightForQtyOne = MassUnitEnum.TONNES.getStandardUnits();
            } else if (BulkUnitEnum.POUNDS.equals(inBulkUnit)) {
                weightForQtyOne = MassUnitEnum.POUNDS.getStandardUnits();
            } else if (BulkUnitEnum.GRAMS.equals(inBulkUnit)) {
                weightForQtyOne = MassUnitEnum.GRAMS.getStandardUnits();
            }
        }
        return weightForQtyOne;
    }

    /**
     * Initialize defaults.
     *
     * @param inChanges
     */
    @Override
    public void applyFieldChanges(FieldChanges inChanges) {
        // The effective bulk flag is the pending new value if one is given, otherwise the stored
        // one, so switching an item between bulk and packaged in the same change set clears the
        // right group of fields.
        boolean isBulk = getBlitemIsBulk();
        if (inChanges.hasFieldChange(InventoryCargoField.BLITEM_IS_BULK)) {
            FieldChange fc = inChanges.getFieldChange(InventoryCargoField.BLITEM_IS_BULK);
            isBulk = (Boolean) fc.getNewValue();
        }
        // A bulk item has no packages or pieces, so every package and piece field is queued to be
        // cleared, and the piece bulk flag is reset to FALSE rather than null.
        if (isBulk) {
            inChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE, null);
            inChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_HEIGHT_CM, null);
            inChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_LENGTH_CM, null);
            inChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_WIDTH_CM, null);
            inChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, null);
            inChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_IS_BULK, Boolean.FALSE);
            inChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_QUANTITY, null);
            inChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_BULK_UNIT, null);
            inChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_PACKAGE_TYPE, null);
            inChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_HEIGHT_CM, null);
            inChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_LENGTH_CM, null);
            inChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_WIDTH_CM, null);
            inChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_WEIGHT_KG, null);
        } else {
            // A packaged item carries no bulk unit. Its pieces are then either bulk, which clears
            // the piece package type and piece dimensions, or packaged, which clears the piece
            // bulk unit.
            inChanges.setFieldChange(InventoryCargoField.BLITEM_BULK_UNIT, null);

            //If the item is for a bundle of package pieces, and not the package itself.
            boolean isPieceBulk = getBlitemPieceIsBulk();
            if (inChanges.hasFieldChange(InventoryCargoField.BLITEM_PIECE_IS_BULK)) {
                FieldChange fc = inChanges.getFieldChange(InventoryCargoField.BLITEM_PIECE_IS_BULK);
                isPieceBulk = (Boolean) fc.getNewValue();
            }
            if (isPieceBulk) {
                inChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_PACKAGE_TYPE, null);
                inChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_HEIGHT_CM, null);
                inChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_LENGTH_CM, null);
                inChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_WIDTH_CM, null);
                inChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_WEIGHT_KG, null);
            } else {
                inChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_BULK_UNIT, null);
            }
        }

        Long pkgGkey;
        Double pkgWt;

        // Read here before any defaulting; the value is read again further down because initIfNull
        // may have queued a package weight in the meantime.
        pkgWt = getValue(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, inChanges, getBlitemPackageWeightKg());

        ProductType product = getBlitemProductType();
        // A product type change may carry either a gkey (a Long, which is loaded) or the entity
        // itself. A change to null leaves the stored product in place for the defaulting below, so
        // clearing the product type does not skip defaults in this call.
        if (inChanges.hasFieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE)) {
            FieldChange fc = inChanges.getFieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE);
            Serializable prodtype = (Serializable) fc.getNewValue();
            if (prodtype != null) {
                if (prodtype instanceof Long) {
                    product = (ProductType) HibernateApi.getInstance().load(ProductType.class, prodtype);
                } else {
                    product = (ProductType) prodtype;
                }
            }
        }

        if (product != null) {
            if (isBulk) {

                // Bulk items get a total weight from the product's density only when no total is
                // stored or pending. The formula is quantity × litres per unit × kg per litre; for
                // example, 100 gallons at 0.8 kg/L gives 100 × 3.7854 × 0.8 = 302.832 kg.
                Double totalWt = getValue(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG, inChanges, getBlitemWeightTotalKg());
                if (totalWt == null) {
                    BulkUnitEnum bulkUnit = getBlitemBulkUnit();
                    if (inChanges.hasFieldChange(InventoryCargoField.BLITEM_BULK_UNIT)) {
                        FieldChange fc = inChanges.getFieldChange(InventoryCargoField.BLITEM_BULK_UNIT);
                        bulkUnit = (BulkUnitEnum) fc.getNewValue();
                    }

                    Double kgsPerLiter = product.getProdtypeKgsPerBulkLiter();
                    Double qty = getValue(InventoryCargoField.BLITEM_QUANTITY, inChanges, getBlitemQuantity());
                    if (kgsPerLiter != null && bulkUnit != null
                            && (BulkUnitEnum.LITERS.equals(bulkUnit)
                            || BulkUnitEnum.GALLONS.equals(bulkUnit)
                            || BulkUnitEnum.CUBICMETER.equals(bulkUnit))) {
                        double volumeConversionRatio = getVolumeConversionRatio(bulkUnit);
                        totalWt = qty * volumeConversionRatio * kgsPerLiter;
                        inChanges.setFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG, totalWt);
                    }
                }

            } else {

                // Packaged item with no package type: the package dimensions and weight default
                // from the product's piece values, each one only if it is still null after pending
                // changes.
                pkgGkey = getValue(InventoryCargoField.BLITEM_PACKAGE_TYPE, inChanges, getBlitemPackageType());
                if (pkgGkey == null) {
                    initIfNull(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, inChanges, getBlitemPackageWeightKg(), product.getProdtypePieceWeightKg());
                    initIfNull(InventoryCargoField.BLITEM_PACKAGE_HEIGHT_CM, inChanges, getBlitemPackageHeightCm(), product.getProdtypePieceHeightCm());
                    initIfNull(InventoryCargoField.BLITEM_PACKAGE_LENGTH_CM, inChanges, getBlitemPackageLengthCm(), product.getProdtypePieceLengthCm());
                    initIfNull(InventoryCargoField.BLITEM_PACKAGE_WIDTH_CM, inChanges, getBlitemPackageWidthCm(), product.getProdtypePieceWidthCm());
                } else {

                    // Packaged item that has a package type: the pieces inside it take the
                    // product's piece defaults, unless a piece package type is set, in which case
                    // nothing is defaulted here.
                    Long internalPkgTypeGkey = getValue(InventoryCargoField.BLITEM_PIECE_PACKAGE_TYPE, inChanges, getBlitemPiecePackageType());
                    if (internalPkgTypeGkey == null) {

                        initIfNull(InventoryCargoField.BLITEM_PIECE_WEIGHT_KG, inChanges, getBlitemPieceWeightKg(), product.getProdtypePieceWeightKg());
                        initIfNull(InventoryCargoField.BLITEM_PIECE_HEIGHT_CM, inChanges, getBlitemPieceHeightCm(), product.getProdtypePieceHeightCm());
                        initIfNull(InventoryCargoField.BLITEM_PIECE_LENGTH_CM, inChanges, getBlitemPieceLengthCm(), product.getProdtypePieceLengthCm());
                        initIfNull(InventoryCargoField.BLITEM_PIECE_WIDTH_CM, inChanges, getBlitemPieceWidthCm(), product.getProdtypePieceWidthCm());

                        Double pieceQty = getValue(InventoryCargoField.BLITEM_PIECE_QUANTITY, inChanges, getBlitemPieceQuantity());
                        Double pieceWt = getValue(InventoryCargoField.BLITEM_PIECE_WEIGHT_KG, inChanges, getBlitemPieceWeightKg());
                        pkgWt = getValue(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, inChanges, getBlitemPackageWeightKg());
                        // The package weight is derived from its pieces only when no package
                        // weight is known. For example, 12 pieces at 2.0 kg give a package of 24.0
                        // kg, and then, if no total is known, 10 packages give a total of 240.0
                        // kg.
                        if (pieceQty != null && pkgWt == null && pieceWt != null) {
                            pkgWt = pieceWt * pieceQty;
                            inChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, pkgWt);
                            Double totalWt = getValue(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG, inChanges, getBlitemWeightTotalKg());
                            if (totalWt == null) {
                                Double packageQty = getValue(InventoryCargoField.BLITEM_QUANTITY, inChanges, getBlitemQuantity());
                                if (packageQty != null && pkgWt != null) {
                                    inChanges.setFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG, pkgWt * packageQty);
                                }
                            }
                        }
                    }
                }

            }
        }

        // for bulk weight units, compute the total weight in kg
        if (isBulk) {
            // For bulk weight units the total is recomputed from quantity and unit, overriding any
            // total set earlier in this method or passed in. For example, KILOS with quantity
            // 750.0 gives 750.0. Bulk volume units are not touched here.
            BulkUnitEnum bulkUnit = getBlitemBulkUnit();
            if (inChanges.hasFieldChange(InventoryCargoField.BLITEM_BULK_UNIT)) {
                bulkUnit = (BulkUnitEnum) inChanges.getFieldChange(InventoryCargoField.BLITEM_BULK_UNIT).getNewValue();
            }
            Double quantity = getBlitemQuantity();
            if (inChanges.hasFieldChange(InventoryCargoField.BLITEM_QUANTITY)) {
                quantity = (Double) inChanges.getFieldChange(InventoryCargoField.BLITEM_QUANTITY).getNewValue();
            }
            if (bulkUnit != null && bulkUnit.getIsWeightUnit()) {
                // Passes only the bulk flag and unit, so the result depends purely on the unit and
                // not on any package or total weight.
                Double oneWt = getWeightKgForQtyOne(null, null, null, isBulk, bulkUnit);
                if (oneWt != null && quantity != null) {
                    Double totalWt = oneWt * quantity;
                    inChanges.setFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG, totalWt);
                }
            }
        } else {

            // Neither weight is being edited directly, so only a quantity change can affect
            // weights. The total then follows the stored package weight, for example 25.0 kg × new
            // quantity 40.0 = 1000.0, and the quantity itself is left as given.
            if (!inChanges.hasFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG) &&
                    !inChanges.hasFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG)) {

                // adjust weight total if quantity changed and there is a weight per package - do NOT correct quantity
                if (inChanges.hasFieldChange(InventoryCargoField.BLITEM_QUANTITY) && getBlitemPackageWeightKg() != null) {
                    Double itemQuantity = (Double) inChanges.getFieldChange(InventoryCargoField.BLITEM_QUANTITY).getNewValue();
                    Double weightTotal = getBlitemPackageWeightKg() * itemQuantity;
                    inChanges.setFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG, weightTotal);
                }

            } else {

                // At least one weight is being edited: whichever of total and package weight is
                // missing from the changes is derived from the other and the effective quantity.
                // If both are given, neither is adjusted. The package weight here comes only from
                // the changes, so a stored package weight does not block deriving a new one.
                Double itemQuantity = null;
                if (inChanges.hasFieldChange(InventoryCargoField.BLITEM_QUANTITY)) {
                    itemQuantity = (Double) inChanges.getFieldChange(InventoryCargoField.BLITEM_QUANTITY).getNewValue();
                } else {
                    itemQuantity = getBlitemQuantity();
                }

                Double weightPackage = null;
                if (inChanges.hasFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG)) {
                    weightPackage = (Double) inChanges.getFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG).getNewValue();
                }
                Double weightTotal = null;
                if (inChanges.hasFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG)) {
                    weightTotal = (Double) inChanges.getFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG).getNewValue();
                } // else if changing weight total, find package wt
                // Package weight given: total = package × quantity, for example 25.0 × 24.0 =
                // 600.0. In the branch below, only the total is given and package = total /
                // quantity, for example 600.0 / 24.0 = 25.0.
                if (weightTotal == null && weightPackage != null && itemQuantity != null) {
                    weightTotal = weightPackage * itemQuantity;
                    inChanges.setFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG, weightTotal);
                } else if (weightTotal != null && weightPackage == null && itemQuantity != null) {
                    weightPackage = weightTotal / itemQuantity;
                    inChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, weightPackage);
                }
            }
        }

        // Called last, so the superclass applies the caller's changes together with every cleared,
        // defaulted and derived field queued above.
        super.applyFieldChanges(inChanges);
    }

    /**
     * Get Conversion ratio for bulkUnit to Liter
     *
     * @param inBulkUnit
     * @return
     */
    public double getVolumeConversionRatio(BulkUnitEnum inBulkUnit) {
        // Returns litres per one bulk unit: LITERS and any other unit keep 1.0, while gallons and
        // cubic metres are converted through UnitUtils.
        double conversionRatio = 1d;
        if (BulkUnitEnum.GALLONS.equals(inBulkUnit)) {
            conversionRatio = UnitUtils.convertTo(1, VolumeUnit.GALLON, VolumeUnit.LITER);
        } else if (BulkUnitEnum.CUBICMETER.equals(inBulkUnit)) {
            conversionRatio = UnitUtils.convertTo(1, VolumeUnit.CUBIC_METERS, VolumeUnit.LITER);
        }
        // Truncates to four decimal places rather than rounding; for example, a gallon of about
        // 3.785411784 L becomes 3.7854, and a cubic metre stays 1000.0.
        conversionRatio = (long) (conversionRatio * 10000) / 10000d;
        return conversionRatio;
    }

    /**
     * Long-field overload: a pending change for the field must carry a Long, which is cast. The
     * default is written only when the effective value is null and a default exists, and it is
     * truncated by longValue, so 30.9 is written as 30.
     */
    private void initIfNull(MetafieldId inMetafieldId, FieldChanges inChanges, Long inOldValue, Double inInitValue) {
        Long value = inOldValue;
        if (inChanges.hasFieldChange(inMetafieldId)) {
            FieldChange fc = inChanges.getFieldChange(inMetafieldId);
            value = (Long) fc.getNewValue();
        }
        if (value == null && inInitValue != null) {
            inChanges.setFieldChange(inMetafieldId, inInitValue.longValue());
        }
    }

    /**
     * Double-field overload with the same rule as above; the default keeps its fraction. Which
     * overload runs depends on the type of the getter passed as inOldValue.
     */
    private void initIfNull(MetafieldId inMetafieldId, FieldChanges inChanges, Double inOldValue, Double inInitValue) {
        Double value = inOldValue;
        if (inChanges.hasFieldChange(inMetafieldId)) {
            FieldChange fc = inChanges.getFieldChange(inMetafieldId);
            value = (Double) fc.getNewValue();
        }
        if (value == null && inInitValue != null) {
            inChanges.setFieldChange(inMetafieldId, inInitValue);
        }
    }

    /**
     * Effective value of a Double field: the pending new value, including null, when the field has
     * a change, otherwise the stored value.
     */
    private Double getValue(MetafieldId inMetafieldId, FieldChanges inChanges, Double inOldValue) {
        Double value = inOldValue;
        if (inChanges.hasFieldChange(inMetafieldId)) {
            FieldChange fc = inChanges.getFieldChange(inMetafieldId);
            value = (Double) fc.getNewValue();
        }
        return value;
    }

    /**
     * Effective package type as a gkey: the stored entity is reduced to its gkey, and a pending
     * change must carry a Long gkey, not an entity, because of the cast.
     */
    private Long getValue(MetafieldId inMetafieldId, FieldChanges inChanges, PackageType inOldType) {
        Long value = inOldType == null ? null : inOldType.getPkgtypeGkey();
        if (inChanges.hasFieldChange(inMetafieldId)) {
            FieldChange fc = inChanges.getFieldChange(inMetafieldId);
            value = (Long) fc.getNewValue();
        }
        return value;
    }

    /**
     * If delete is requested, and this BL Item is a target of a service order item, a gate appointment or a truck
     * transaction, report a violation to communicate to user the BlItem cannot be deleted.
     *
     * @return non-null violation if BlItem cannot be deleted, otherwise the superclass result.
     */
    @Override
    public BizViolation validateDeletion() {
        // Each check wraps the violation built so far, so a deletion blocked for several reasons
        // reports all of them in one chained violation, starting from whatever the superclass
        // returned.
        BizViolation bv = super.validateDeletion();

        //Don't allow if service order item associations.
        IArgoServiceOrderManager soManager = (IArgoServiceOrderManager)Roastery.getBean("serviceOrderManager");
        // Both managers are fetched by bean name from Roastery; the service order lookup is the
        // only one here whose result is checked for null before use.
        List serviceOrderItemGkeys = soManager.getServiceOrderItemsForBlItem(getBlitemGkey());
        if(serviceOrderItemGkeys != null && !serviceOrderItemGkeys.isEmpty()) {
            bv = BizViolation.create(CargoPropertyKeys.CANNOT_DELETE_BLITEM_ASSOCIATED_WITH_SERVICE_ORDER_ITEM, bv, getBlitemNbr());
        }

        // Don't allow if gate appt associations.
        ArgoRoadManager roadMgr = (ArgoRoadManager) Roastery.getBean("argoRoadManager");
        List blItemAppts = roadMgr.findGateAppointmentsForBlItem(getBlitemGkey());
        if (!blItemAppts.isEmpty()) {
            bv = BizViolation.create(CargoPropertyKeys.CANNOT_DELETE_BLITEM_ASSOCIATED_WITH_GATE_APPTS, bv, getBlitemNbr());
        }

        // Don't allow if transactions associations.
        List blItemTrans = roadMgr.findTruckTransactionsForBlItem(getBlitemGkey());
        if(!blItemTrans.isEmpty()){
            // Unlike the two checks above, this message gets the list of truck transactions as its
            // parameter instead of the item number.
            bv = BizViolation.create(CargoPropertyKeys.CANNOT_DELETE_BLITEM_ASSOCIATED_WITH_TRANS, bv, blItemTrans);
        }

        return bv;
    }

    /**
     * Validate changes to the entity being changed.
     *
     * @param inChanges FieldChanges record, or null for new record.
     * @return BizViolation Any business rule or field rule violations.
     */
    @Override
    public BizViolation validateChanges(FieldChanges inChanges){
        // Checks the entity's current field values rather than the incoming changes: a bulk item
        // must have a bulk unit, and without one a required-field violation is added on the bulk
        // unit field.
        BizViolation bv = super.validateChanges(inChanges);

        MetafieldIdList uniqueFields = new MetafieldIdList();
        uniqueFields.add(InventoryCargoField.BLITEM_BL);
        uniqueFields.add(InventoryCargoField.BLITEM_SEQ);

        if (getBlitemIsBulk() && getBlitemBulkUnit() == null) {
            bv = BizViolation.createFieldViolation(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD, bv, InventoryCargoField.BLITEM_BULK_UNIT);
        }
        return bv;
    }

    /**
     * Simulate a default value trigger to initialize the default sequence number, next available for bill of lading.
     *
     * @param inOutMoreChanges additional field changes to impose.
     */
    @Override
    public void preProcessInsert(FieldChanges inOutMoreChanges) {
        // The sequence is the next free number within the owning bill, so the bill must already be
        // set, as createBlItem ensures. Both the sequence and the current item number are also
        // recorded in inOutMoreChanges so the insert carries them; for example, a bill whose
        // highest item sequence is 3 gives the new item 4.
        super.preProcessInsert(inOutMoreChanges);


        long nextBlItemSeq = findNextAvailableBlItemSeq(getBlitemBl());
        setBlitemSeq(nextBlItemSeq);
        setSelfAndFieldChange(InventoryCargoField.BLITEM_NBR, getBlitemNbr(), inOutMoreChanges);
        setSelfAndFieldChange(InventoryCargoField.BLITEM_SEQ, getBlitemSeq(), inOutMoreChanges);


    }

    /**
     * preProcessInsertOrUpdate
     *
     * @param inOutMoreChanges
     */
    @Override
    public void preProcessInsertOrUpdate(FieldChanges inOutMoreChanges) {
        // Runs only when quantity or a weight is among the outgoing changes. The effective
        // quantity is the pending one if present, else the stored one. The weight rules from
        // applyFieldChanges are then applied again on this final change set.
        super.preProcessInsertOrUpdate(inOutMoreChanges);
        if (inOutMoreChanges.hasFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG) ||
                inOutMoreChanges.hasFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG) ||
                inOutMoreChanges.hasFieldChange(InventoryCargoField.BLITEM_QUANTITY)) {


            Double itemQuantity = null;
            if (inOutMoreChanges.hasFieldChange(InventoryCargoField.BLITEM_QUANTITY)) {
                itemQuantity = (Double) inOutMoreChanges.getFieldChange(InventoryCargoField.BLITEM_QUANTITY).getNewValue();
            } else {
                itemQuantity = getBlitemQuantity();
            }

            if (getBlitemIsBulk()) {
                // A bulk item keeps no package weight. For bulk weight units, the total is
                // per-unit weight × quantity; for example, KILOS with quantity 750.0 gives a total
                // of 750.0.
                setSelfAndFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, null, inOutMoreChanges);
                Double weightTotal = null;
                if (inOutMoreChanges.hasFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG)) {
                    weightTotal = (Double) inOutMoreChanges.getFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG).getNewValue();
                }

                if (getBlitemBulkUnit() != null && getBlitemBulkUnit().getIsWeightUnit()) {
                    Double oneWt = getBlitemWeightKgForQtyOne();
                    if (oneWt != null) {
                        weightTotal = oneWt * itemQuantity;
                        setSelfAndFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG, weightTotal, inOutMoreChanges);
                    }
                }
                // When no total came from the changes or the weight unit, the stored total is
                // recorded again in the change set.
                if (weightTotal == null && getBlitemWeightTotalKg() != null) {
                    setSelfAndFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG, getBlitemWeightTotalKg(), inOutMoreChanges);
                }
            } else {

                Double weightPackage = null;
                if (inOutMoreChanges.hasFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG)) {
                    weightPackage = (Double) inOutMoreChanges.getFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG).getNewValue();
                }
                Double weightTotal = null;
                if (inOutMoreChanges.hasFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG)) {
                    weightTotal = (Double) inOutMoreChanges.getFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG).getNewValue();
                } // else if changing weight total, find package wt
                // Same derivation as in applyFieldChanges: total from package × quantity, or
                // package from total / quantity. The third branch covers changes that carry only a
                // quantity, where the total follows the stored package weight; for example, 20.0
                // kg × 15.0 = 300.0, or null when the quantity is null.
                if (weightTotal == null && weightPackage != null) {
                    weightTotal = weightPackage * itemQuantity;
                    setSelfAndFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG, weightTotal, inOutMoreChanges);
                } else if (weightTotal != null && weightPackage == null) {
                    weightPackage = weightTotal / itemQuantity;
                    setSelfAndFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, weightPackage, inOutMoreChanges);
                } else if (weightTotal == null && weightPackage == null) { // no weight given: derive the total from the stored package weight
                    weightPackage = getBlitemPackageWeightKg();
                    if (weightPackage != null) {
                        weightTotal = itemQuantity == null ? null : weightPackage * itemQuantity;
                        setSelfAndFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG, weightTotal, inOutMoreChanges);
                    }
                }
            }
        }
    }

    @Override
    public void preProcessDelete(FieldChanges inOutMoreChanges) {
        // Cargo lots are purged only for an item that already has a gkey, and this path passes
        // true so that manifested units are included in the lot deletion.
        super.preProcessDelete(inOutMoreChanges);
        if (getBlitemGkey() != null) {
            purgeCargoLots(getBlitemGkey(), true);
        }
    }

    /**
     * Default purge that leaves manifested units out of the unit deletion.
     */
    protected void purgeCargoLots(Long inBlitemGkey) {
         purgeCargoLots(inBlitemGkey, false);
    }

    /**
     * Scoping is turned off so lots are found whatever the current scope. Lots where this item is
     * inbound are taken first, and the outbound lots are searched only when no inbound lot exists.
     * Each lot found is loaded and deleted together with its unit.
     */
    protected void purgeCargoLots(Long inBlitemGkey, boolean inIncludingManifestedUnit) {
        DomainQuery dq = QueryUtils.createDomainQuery(CargoLot.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_INBOUND, inBlitemGkey));
        dq.setScopingEnabled(false);
        Serializable[] cLotGkeys = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq);
        if (cLotGkeys.length == 0) {
            dq = QueryUtils.createDomainQuery(CargoLot.class.getSimpleName())
                    .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_OUTBOUND, inBlitemGkey));
            dq.setScopingEnabled(false);
            cLotGkeys = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq);
        }
        for (Serializable cLotGkey : cLotGkeys) {
            CargoLot cLot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, cLotGkey);
            cLot.processDeleteWithUnit(inIncludingManifestedUnit);
        }
    }

    /**
     * Table Key for the Identifiers Generator
     *
     * @return BLITEM GKEY
     */
    public Object getBlitemCargoLotTableKey() {
        // Both table-key accessors return the item gkey, so identifiers generated for this item's
        // cargo lots are keyed per item.
        return getBlitemGkey();
    }

    /**
     * Table Key for the Identifiers Generator
     *
     * @return blitem Gkey
     */
    public Object getBlitemCargoLotIdentifierTableKey() {
        return getBlitemGkey();
    }


    ////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////// Bl Item CRUD methods ////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////


    public static BlItem findOrCreateBlItem(BillOfLading inBl, Commodity inCommodity, PackageType inPackageType, Boolean inIsBulk) {
        // The lookup ignores the package type, which is used only when a new item has to be
        // created; an existing item with the same bill, commodity and bulk flag is returned even
        // if its package type differs.
        BlItem blItem = findBlItem(inBl, inCommodity, inIsBulk);
        if (blItem == null) {
            blItem = BlItem.createBlItem(inBl, inCommodity, inPackageType, inIsBulk);
        }
        return blItem;
    }

    public static BlItem findOrCreateBlItem(BillOfLading inBl, Commodity inCommodity, PackageType inPackageType, ProductType inProductType, Boolean inIsBulk) {
        // Lookup includes the product type, which is optional. A new item gets the product type
        // only after createBlItem has saved it, so applyFieldChanges does not see it during
        // creation.
        BlItem blItem = findBlItem(inBl, inCommodity, inProductType, inIsBulk);
        if (blItem == null) {
            blItem = BlItem.createBlItem(inBl, inCommodity, inPackageType, inIsBulk);
            blItem.setBlitemProductType(inProductType);
        }

        return blItem;
    }

    public static BlItem createBlItem(BillOfLading inBl, Commodity inCommodity, PackageType inPackageType, Boolean inIsBulk) {
        // No field changes, so applyFieldChanges is skipped and the item is saved with just the
        // basic fields set below.
        return createBlItem(inBl, inCommodity, inPackageType, inIsBulk, null);
    }

    public static BlItem createBlItem(BillOfLading inBl, Commodity inCommodity, PackageType inPackageType, Boolean inIsBulk, FieldChanges inChanges) {

        // Links both sides: the item points at the bill, and the bill's item set, created on first
        // use, receives the item.
        BlItem blItem = new BlItem();
        blItem.setBlitemBl(inBl);
        // add to BL
        Set blItems = inBl.getBlItems();
        if (blItems == null) {
            blItems = new HashSet<BlItem>();
            inBl.setBlItems(blItems);
        }
        blItems.add(blItem);

        blItem.setBlitemPackageType(inPackageType);
        blItem.setBlitemCommodity(inCommodity);
        // The bulk flag is set before applyFieldChanges, which reads it as the stored value when
        // the changes do not override it. The direct flag is copied from the bill.
        blItem.setBlitemIsBulk(inIsBulk);
        blItem.setBlItemIsDirect(inBl.getBlIsDirect());

        // Changes are applied before saveOrUpdate, so cleared, defaulted and derived fields are
        // part of the first save.
        if (inChanges != null) {
            blItem.applyFieldChanges(inChanges);
        }
        HibernateApi.getInstance().saveOrUpdate(blItem);
        return blItem;
    }

    public BlItem cloneBlItem(BillOfLading inNewBl, double inQuantity) throws BizViolation {
        // For bulk items the unit and the new quantity go through applyFieldChanges, so bulk
        // weight units get a total computed for the new quantity. The source's total weight is
        // then copied at setBlitemWeightTotalKg, replacing that computed value.
        FieldChanges changes = null;
        if (getBlitemIsBulk()) {
            changes = new FieldChanges();
            changes.setFieldChange(new FieldChange(InventoryCargoField.BLITEM_BULK_UNIT, getBlitemBulkUnit()));
            changes.setFieldChange(new FieldChange(InventoryCargoField.BLITEM_QUANTITY, inQuantity));
        }
        BlItem newItem = createBlItem(inNewBl, getBlitemCommodity(), getBlitemPackageType(), getBlitemIsBulk(), changes);
        newItem.setBlitemBrand(getBlitemBrand());
        newItem.setBlitemCustomerOrderNbr(getBlitemCustomerOrderNbr());
        newItem.setBlitemCustomerProductNbr(getBlitemCustomerProductNbr());
        newItem.setBlitemModel(getBlitemModel());
        newItem.setBlitemMarksAndNumbers(getBlitemMarksAndNumbers());
        // The item number is copied unchanged, so the clone on the new bill carries the same
        // number as the source.
        newItem.setBlitemNbr(getBlitemNbr());
        newItem.setBlitemNotes(getBlitemNotes());
        newItem.setBlitemPackageValue(getBlitemPackageValue());
        newItem.setBlitemPieceQuantity(getBlitemPieceQuantity());
        newItem.setBlitemProductType(getBlitemProductType());
        newItem.setBlitemPackageHeightCm(getBlitemPackageHeightCm());
        newItem.setBlitemPackageLengthCm(getBlitemPackageLengthCm());
        newItem.setBlitemPackageValue(getBlitemPackageValue());
        newItem.setBlitemPackageValueCurrency(getBlitemPackageValueCurrency());
        newItem.setBlitemPackageWeightKg(getBlitemPackageWeightKg());
        newItem.setBlitemPackageWidthCm(getBlitemPackageWidthCm());
        newItem.setBlitemWeightTotalKg(getBlitemWeightTotalKg());

        // The quantity is set after the copies above; the default lot created next uses this
        // quantity and the copied total weight.
        newItem.setBlitemQuantity(inQuantity);
        // set Reefer requirements to null when clone BlItem
        newItem.setBlitemReeferRqmnts(null);
        newItem.createDefaultLot();

        return newItem;
    }

    /**
     * This creates new blitem based on the current blitem. In addition, this blitem's piece_is_bulk and piece_bulk_unit
     * is treated as its is_bulk and bulk_unit respectively.
     * @param inPackageType
     * @param inFieldChanges
     * @return
     * @throws BizViolation
     */
    public BlItem cloneBlItem(PackageType inPackageType, FieldChanges inFieldChanges) throws BizViolation {
        // Creates a packaged item on the same bill that wraps the source. If the source is bulk,
        // its bulk flag and unit become the piece bulk settings; otherwise its package type and
        // package measures become the piece type and measures.
        BlItem newItem = createBlItem(getBlitemBl(), getBlitemCommodity(), inPackageType, Boolean.FALSE, inFieldChanges);
        if(getBlitemIsBulk()){
            newItem.setBlitemPieceIsBulk(getBlitemIsBulk());
            newItem.setBlitemPieceBulkUnit(getBlitemBulkUnit());
        }else{
            newItem.setBlitemPiecePackageType(getBlitemPackageType());
            newItem.setBlitemPieceWeightKg(getBlitemPackageWeightKg());
            newItem.setBlitemPieceHeightCm(getBlitemPackageHeightCm());
            newItem.setBlitemPieceLengthCm(getBlitemPackageLengthCm());
            newItem.setBlitemPieceWidthCm(getBlitemPackageWidthCm());
        }
        // Number formed from the bill number and the new item's sequence as it stands after
        // createBlItem; for example, bill ABC123 with sequence 4 gives ABC123-4.
        newItem.setBlitemNbr(getBlitemBl().getNbr()+"-"+newItem.getBlitemSeq());
        newItem.setBlitemBrand(getBlitemBrand());
        newItem.setBlitemCustomerOrderNbr(getBlitemCustomerOrderNbr());
        newItem.setBlitemCustomerProductNbr(getBlitemCustomerProductNbr());
        newItem.setBlitemModel(getBlitemModel());
        newItem.setBlitemMarksAndNumbers(getBlitemMarksAndNumbers());
        newItem.setBlitemNotes(getBlitemNotes());
        newItem.setBlitemPackageValue(getBlitemPackageValue());
        newItem.setBlitemProductType(getBlitemProductType());
        newItem.setBlitemPackageValueCurrency(getBlitemPackageValueCurrency());
        return newItem;
    }

    /**
     * This creates new blitem from the current blitem(container blitem). Without a package type the new item is bulk.
     * @param inPackageType
     * @param inFieldChanges
     * @return
     * @throws BizViolation
     */
    public BlItem cloneBlItemForUnWrap(PackageType inPackageType, FieldChanges inFieldChanges) throws BizViolation {
        // With a package type the unwrapped item is packaged; without one it is created as bulk
        // with no package type, so applyFieldChanges on inFieldChanges follows the bulk rules.
        BlItem newItem = inPackageType != null ? createBlItem(getBlitemBl(), getBlitemCommodity(), inPackageType, Boolean.FALSE, inFieldChanges) : createBlItem(getBlitemBl(), getBlitemCommodity(), null, Boolean.TRUE, inFieldChanges);
        newItem.setBlitemNbr(getBlitemBl().getNbr()+"-"+newItem.getBlitemSeq());
        newItem.setBlitemBrand(getBlitemBrand());
        newItem.setBlitemCustomerOrderNbr(getBlitemCustomerOrderNbr());
        newItem.setBlitemCustomerProductNbr(getBlitemCustomerProductNbr());
        newItem.setBlitemModel(getBlitemModel());
        newItem.setBlitemMarksAndNumbers(getBlitemMarksAndNumbers());
        newItem.setBlitemNotes(getBlitemNotes());
        newItem.setBlitemPackageValue(getBlitemPackageValue());
        newItem.setBlitemProductType(getBlitemProductType());
        newItem.setBlitemPackageValueCurrency(getBlitemPackageValueCurrency());
        newItem.setBlitemReeferRqmnts(null);
        return newItem;
    }

    public BlItem cloneBlItem(BillOfLading inNewBl) throws BizViolation {
        // Clone with quantity 0.
        return cloneBlItem(inNewBl, 0);
    }

    public BlItem cloneBlItemWithQuantity(BillOfLading inNewBl) throws BizViolation {
        // Clone with the source's quantity, which is unboxed here and so must be set.
        return cloneBlItem(inNewBl, getBlitemQuantity());
    }

    public CargoLot createDefaultLot() {

        CargoLot cargoLot;
        // Unlike most methods here, this one tolerates a null bulk flag, treating it as not bulk.
        // A bulk item gets a bulk lot, otherwise a quantified lot, in both cases for the full item
        // quantity.
        if (getBlitemIsBulk() != null && getBlitemIsBulk()) {
            cargoLot = CargoLotBulk.createCargoLot(this, null, getBlitemQuantity(), true);
        } else {
            cargoLot = CargoLotQuantified.createCargoLot(this, null, getBlitemQuantity(), true);
        }

        // Updates weight ..
        cargoLot.setLotWeightTotalKg(getBlitemWeightTotalKg());
        
        // Export bills place the lot on the generic truck visit of the thread's complex; all other
        // categories place it on the bill's carrier visit.
        if(UnitCategoryEnum.EXPORT.equals(getBlitemBl().getBlCategory())){
            cargoLot.setLotPosition(LocPosition.createLocPosition(CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), null, null));
        }else{
            cargoLot.setLotPosition(LocPosition.createLocPosition(getBlitemBl().getBlCarrierVisit(), null, null));
        }
       
        return cargoLot;
    }

    /**
     * Get the next available inbound cargo lot sequence number for a cargo item.
     *
     * @return
     */

    public Integer getNextInboundSeqNbr() {
        // One more than the highest inbound lot sequence, so the first lot of an item gets 1.
        return 1 + getMaxInboundSeqNbr();
    }


    /**
     * Get the next available outbound cargo lot sequence number for a cargo item.
     *
     * @return
     */

    public Integer getNextOutboundSeqNbr() {
        // Outbound counterpart of getNextInboundSeqNbr, also giving 1 for the first lot.
        return 1 + getMaxOutboundSeqNbr();
    }

    /**
     * Get the maximum inbound cargo lot sequence number for a cargo item.
     *
     * @return
     */

    public Integer getMaxInboundSeqNbr() {

        // Finds the maximum by ordering the non-null sequence numbers of this item's inbound lots
        // in descending order and taking the first row; for example, lots numbered 1, 4 and 2 give
        // 4.
        DomainQuery dq = QueryUtils.createDomainQuery(CargoLot.class.getSimpleName()).addDqField(InventoryCargoField.LOT_SEQ_NBR)
                .addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_INBOUND, getBlitemGkey()))
                .addDqOrdering(Ordering.desc(InventoryCargoField.LOT_SEQ_NBR));

        QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(dq);
        Integer maxSeqNbr = 0;
        if (result != null && result.getCurrentResultCount() > 0) {
            maxSeqNbr = (Integer) result.getValue(0, InventoryCargoField.LOT_SEQ_NBR);
        }
        // Zero when there are no numbered lots, so callers can add 1 without a null check.
        return (null == maxSeqNbr ? 0 : maxSeqNbr);
    }


    /**
     * Get the maximum outbound cargo lot sequence number for a cargo item.
     *
     * @return
     */

    public Integer getMaxOutboundSeqNbr() {

        // Same descending-order query as the inbound method, restricted to lots where this item is
        // the outbound item.
        DomainQuery dq = QueryUtils.createDomainQuery(CargoLot.class.getSimpleName()).addDqField(InventoryCargoField.LOT_SEQ_NBR)
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_OUTBOUND, getBlitemGkey()))
                .addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR))
                .addDqOrdering(Ordering.desc(InventoryCargoField.LOT_SEQ_NBR));

        QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(dq);
        Integer maxSeqNbr = 0;
        if (result != null && result.getCurrentResultCount() > 0) {
            maxSeqNbr = (Integer) result.getValue(0, InventoryCargoField.LOT_SEQ_NBR);
        }
        return (null == maxSeqNbr ? 0 : maxSeqNbr);
    }


    /**
     * Assign sequence numbers to all inbound outside of context cargo lots.
     */

    public void assignSeqNbrsToInboundLots() {

        // Selects lots inbound to this item that have no outbound item and no sequence yet, oldest
        // first.
        DomainQuery dq = QueryUtils.createDomainQuery(CargoLot.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_INBOUND, getBlitemGkey()))
                .addDqPredicate(PredicateFactory.isNull(InventoryCargoField.LOT_BLITEM_OUTBOUND))
                .addDqPredicate(PredicateFactory.isNull(InventoryCargoField.LOT_SEQ_NBR))
                .addDqOrdering(Ordering.asc(InventoryCargoField.LOT_CREATED));

        Collection lots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if (lots != null && !lots.isEmpty()) {
            // Numbering continues after the highest existing inbound number; for example, a max of
            // 3 and two new lots gives them 4 and 5 in creation order. The flush at the end writes
            // the new numbers.
            Integer nextSeqNbr = getMaxInboundSeqNbr() + 1;
            for (Iterator it = lots.iterator(); it.hasNext(); ) {
                CargoLot lot = (CargoLot) it.next();
                lot.setLotSeqNbr(nextSeqNbr);
                nextSeqNbr++;
            }
            HibernateApi.getInstance().flush();
        }
    }


    /**
     * Assign sequence numbers to all outbound outside of context cargo lots.
     */

    public void assignSeqNbrsToOutboundLots() {
        // Every outbound lot of this item without a number is numbered in creation order after the
        // current outbound max. No flush is issued here, unlike the inbound variant.
        DomainQuery dq = QueryUtils.createDomainQuery(CargoLot.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_OUTBOUND, getBlitemGkey()))
                .addDqPredicate(PredicateFactory.isNull(InventoryCargoField.LOT_SEQ_NBR))
                .addDqOrdering(Ordering.asc(InventoryCargoField.LOT_CREATED));

        Collection lots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if (lots != null && !lots.isEmpty()) {

            Integer nextSeqNbr = getMaxOutboundSeqNbr() + 1;
            for (Iterator it = lots.iterator(); it.hasNext(); ) {
                CargoLot lot = (CargoLot) it.next();
                lot.setLotSeqNbr(nextSeqNbr);
                nextSeqNbr++;
            }
        }
    }

    public void updateUnitFromBlItem(Unit inUnit) throws BizViolation {
        // Pushes the package weight, commodity and a quantity unit onto the unit. A bulk item with
        // a unit maps to the ServiceQuantityUnitEnum that has the same id as its bulk unit; every
        // other item counts in ITEMS.
        inUnit.updateGoodsAndCtrWtKg(getBlitemPackageWeightKg());
        inUnit.updateCommodity(getBlitemCommodity());

        ServiceQuantityUnitEnum quantityUnitId = ServiceQuantityUnitEnum.ITEMS;
        if (getBlitemIsBulk() && getBlitemBulkUnit() != null) {
            quantityUnitId = ServiceQuantityUnitEnum.getEnum(getBlitemBulkUnit().getId());
        }
        inUnit.updateCargoQuantityUnit(quantityUnitId);
    }

    /**
     * Marks this item as the current one.
     *
     * @param inIsCurrent
     */
    public void setIsCurrent(boolean inIsCurrent) {
        _isCurrent = inIsCurrent;
    }

    /**
     * Whether this item is marked as the current one.
     *
     * @return
     */
    public boolean isCurrent() {
        return _isCurrent;
    }

    /**
     * Sets the blitem sequence number.
     *
     * @param inBlitemSeq
     */
    @Override
    public void setBlitemSeq(Long inBlitemSeq) {
        super.setBlitemSeq(inBlitemSeq);
    }


    public void rejectQtyInsufficient(Double inQty) throws BizViolation {

        // Remaining = item quantity − quantity already held in inbound lots. For example, 100 − 70
        // = 30, so a request of 40 raises BLITEM_QTY_INSUFFICIENT with 100 and 70, while a request
        // of 30 passes.
        Double qtyAllocated = getCargoLotsQtyTotal();
        Double qtyRemaining = getBlitemQuantity();
        qtyRemaining = qtyRemaining - qtyAllocated;

        if (qtyRemaining < inQty) {
            throw BizViolation.create(CargoPropertyKeys.BLITEM_QTY_INSUFFICIENT, (BizViolation) null, getBlitemQuantity(), qtyAllocated);
        }
    }

    public Double getCargoLotsQtyTotal() {
        // Sum of the quantities of lots where this item is inbound; outbound lots are not counted.
        DomainQuery dq = QueryUtils.createDomainQuery(CargoLot.class.getSimpleName())
                .addDqAggregateField(AggregateFunctionType.SUM, InventoryCargoField.LOT_QUANTITY)
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_INBOUND, getPrimaryKey()));
        return QueryUtil.getQuerySum(dq);
    }


    /**
     * List of inbound cargo lots for this blitem.
     */
    public List getCargoLotsForBlItem() {
        // Inbound lots only, in no particular order.
        DomainQuery dq = QueryUtils.createDomainQuery(CargoLot.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_INBOUND, getPrimaryKey()));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    /**
     * Reports damage for the item passed in, not necessarily this one: true when at least one
     * cargo damage record for it has no repaired value.
     */
    public Boolean getIsBlItemDamaged(BlItem inBlItem) {
        Boolean isDamaged = Boolean.FALSE;

        DomainQuery dq = QueryUtils.createDomainQuery("CargoDamage")
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.CRGDMG_BL_ITEM, inBlItem.getPrimaryKey()))
                .addDqPredicate(PredicateFactory.isNull(InventoryCargoField.CRGDMG_REPAIRED));
        List crgDmgs = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if (crgDmgs != null && !crgDmgs.isEmpty()) {
            isDamaged = Boolean.TRUE;
        }
        return isDamaged;
    }

    public Boolean getIsBlItemDamaged() {
        // Damage state of this item.
        return getIsBlItemDamaged(this);
    }

    /**
     * Requires a verb and fails with a BizFailure without one. It evaluates this item's damage
     * state now and builds a predicate comparing the damage metafield to that state: equality for
     * TRUE, and its negation for any other verb.
     */
    private PredicateIntf formIsBlItemDamagePredicate(MetafieldId inMetafieldId, PredicateVerbEnum inVerb, Object inValue) {
        if (inVerb == null) {
            throw BizFailure.create("No verb entered for formIsBlItemDamagePredicate");
        }

        Boolean isDamaged = getIsBlItemDamaged(this);
        if (PredicateVerbEnum.TRUE.equals(inVerb)) {
            return PredicateFactory.eq(CargoBizMetafield.IS_BL_ITEM_DAMAGED, isDamaged);
        } else {
            return PredicateFactory.not(PredicateFactory.eq(CargoBizMetafield.IS_BL_ITEM_DAMAGED, isDamaged));
        }
    }

    private void adjustQuantity(Double inQty) {
        // Additive update that treats a missing quantity as the starting point; for example, null
        // plus 1.0 gives 1.0, and 3.0 plus 1.0 gives 4.0.
        Double currentQty = getBlitemQuantity();
        if (currentQty == null) {
            currentQty = inQty;
        } else {
            currentQty += inQty;
        }
        setBlitemQuantity(currentQty);
    }

    public void adjustQuantityAndWeight(Double inQty) throws BizViolation {
        // A missing quantity counts as 0. The per-unit weight is read before the new quantity is
        // stored, because it may be derived from the stored total divided by the stored quantity.
        double currentQty = getBlitemQuantity() == null ? 0D : getBlitemQuantity();
        // Increase: the quantity grows and, when a per-unit weight is known, the total becomes the
        // new quantity × that weight; for example, 10 + 2 at 25.0 kg gives 12 and 300.0.
        if (inQty >= 0) {
            Double wt = getBlitemWeightKgForQtyOne();
            currentQty += inQty;
            if (wt != null) {
                setBlitemWeightTotalKg(currentQty * wt);
            }
            setBlitemQuantity(currentQty);
        } else if (currentQty < -inQty) {
            throw BizViolation.create(CargoPropertyKeys.BLITEM_QTY_INSUFFICIENT, (BizViolation) null, currentQty, inQty);
        } else if (currentQty == -inQty) {
            setBlitemQuantity(0D);
            setBlitemWeightTotalKg(0D);
        } else {
            Double wt = getBlitemWeightKgForQtyOne();
            currentQty += inQty;
            setBlitemQuantity(currentQty);
            if (wt != null) {
                setBlitemWeightTotalKg(wt * currentQty);
            }
        }
    }

    /**
     * Initialize the item for bundling the smaller item.
     *
     * @param inSmallItem
     * @param inQty
     */
    public void initBundledItem(BlItem inSmallItem, Double inQty) {

        // This item gains one more bundle, and its descriptive fields are taken from the small
        // item that goes into it.
        adjustQuantity(1.0);

        setBlitemBrand(inSmallItem.getBlitemBrand());
        setBlitemCustomerOrderNbr(inSmallItem.getBlitemCustomerOrderNbr());
        setBlitemCustomerProductNbr(inSmallItem.getBlitemCustomerProductNbr());
        setBlitemMarksAndNumbers(inSmallItem.getBlitemMarksAndNumbers());
        setBlitemReeferRqmnts(inSmallItem.getBlitemReeferRqmnts());
        setBlitemModel(inSmallItem.getBlitemModel());


        // Add the combined weight of the small items to the total weight of this item.
        if (inSmallItem.getBlitemWeightTotalKg() != null) {
            Double combinedWtKg = inQty * inSmallItem.getBlitemWeightTotalKg();
            adjustTotalWeight(combinedWtKg);
        }

        if (inSmallItem.getBlitemPackageValue() != null) {
            Double combinedValue = inQty * inSmallItem.getBlitemPackageValue();
            initPackageValue(combinedValue);
        }

        // The small item's package or bulk settings become this item's piece settings, and its
        // package measures become the piece measures.
        setBlitemPieceBulkUnit(inSmallItem.getBlitemBulkUnit());
        setBlitemPiecePackageType(inSmallItem.getBlitemPackageType());

        setBlitemPieceHeightCm(inSmallItem.getBlitemPackageHeightCm());
        setBlitemPieceLengthCm(inSmallItem.getBlitemPackageLengthCm());
        setBlitemPieceWidthCm(inSmallItem.getBlitemPackageWidthCm());
        setBlitemPieceWeightKg(inSmallItem.getBlitemPackageWeightKg());
        setBlitemPieceWeightKg(inSmallItem.getBlitemPackageWeightKg());


        // The piece count grows by inQty, so several calls build up the bundle's piece total.
        adjustPieceQuantity(inQty);

        setBlitemMarksAndNumbers(inSmallItem.getBlitemMarksAndNumbers());

    }

    /**
     * Adds the delta to the piece quantity, treating null as the starting point, and returns the
     * result; a negative delta lowers it.
     */
    public Double adjustPieceQuantity(Double inQtyDelta) {
        Double currentQty = getBlitemPieceQuantity();
        if (currentQty == null) {
            currentQty = inQtyDelta;
        } else {
            currentQty += inQtyDelta;
        }
        setBlitemPieceQuantity(currentQty);
        return currentQty;
    }

    /**
     * Adds to the total weight, treating null as the starting point, and returns the new total.
     */
    public Double adjustTotalWeight(Double inAdditionalWeight) {
        Double currentWt = getBlitemWeightTotalKg();
        if (currentWt == null) {
            currentWt = inAdditionalWeight;
        } else {
            currentWt += inAdditionalWeight;
        }
        setBlitemWeightTotalKg(currentWt);
        return currentWt;
    }


    /**
     * Adds to the package value rather than replacing it, treating null as the starting point, and
     * returns the new value.
     */
    public Double initPackageValue(Double inAdditionalValue) {
        Double currentValue = getBlitemPackageValue();
        if (currentValue == null) {
            currentValue = inAdditionalValue;
        } else {
            currentValue += inAdditionalValue;
        }
        setBlitemPackageValue(currentValue);
        return currentValue;
    }

    //----------------------- Archive Methods --------------------
    public Class getArchiveClass() {
        // Archived copies of this item are stored as ArchiveBlItem.
        return ArchiveBlItem.class;
    }

    public boolean doArchive() {
        // Items of this class are archived in every case.
        return true;
    }

    /**
     * @return - ZERO safe BLITEM_QTY
     */
    public Double getNullSafeBlitemQuantity() {
        // Returns 0 instead of null so callers can total quantities without checks.
        return getBlitemQuantity() == null ? 0D : getBlitemQuantity();
    }
    
    /**
     * @return - ZERO safe BLITEM_WEIGHT
     */
    public Double getNullSafeBlitemWeight() {
        // Returns 0 instead of null so callers can total weights without checks.
        return getBlitemWeightTotalKg() == null ? 0D : getBlitemWeightTotalKg();
    }

    public Double getNullSafeBlitemVolume() {
        // Total volume is quantity × package volume in cubic centimetres; for example, 10 ×
        // 50000.0 gives 500000.0. If either value is missing the result is 0.
        if (getBlitemQuantity() != null && getBlitemPackageVolumeCm3() != null) {
            return getBlitemQuantity() * getBlitemPackageVolumeCm3();
        }
        return 0D;
    }

    /**
     * @param inPrimaryKey - primary key of the item to load
     */
    public static BlItem hydrate(Serializable inPrimaryKey) {
        // Loads the item by primary key through the Hibernate API.
        return (BlItem) HibernateApi.getInstance().load(BlItem.class, inPrimaryKey);
    }

    public ReeferRqmnts ensureBlItemReeferRqmnts() {
        // Creates and attaches empty reefer requirements on first use, so callers always get an
        // object they can set fields on.
        ReeferRqmnts requirements = super.getBlitemReeferRqmnts();
        if (requirements == null) {
            requirements = new ReeferRqmnts();
            setBlitemReeferRqmnts(requirements);
        }
        return requirements;
    }

    public Double getMeasureKg(Double inMeasure) {
        // Converts a quantity measured in the item's bulk unit into kilograms.
        return getMeasure(inMeasure, Boolean.TRUE);
    }

    /**
     * The measure in this blitem could be volume or weight.
     *
     * @param inMeasure measure could be volume or weight
     * @param inIsConverToKg to convert volume to kg or kg to volume
     * @return
     */
    public Double getMeasure(Double inMeasure, Boolean inIsConverToKg) {
        // The bulk unit must be set, because it is dereferenced. Volume units convert through the
        // product's density, and any other unit is treated as a weight unit.
        Double measureKg = inMeasure;
        BulkUnitEnum bulkUnit = getBlitemBulkUnit();
        if (bulkUnit.getIsVolumeUnit()){
            if(getBlitemProductType() != null){
                Double kgsPerLiter = getBlitemProductType().getProdtypeKgsPerBulkLiter();
                // Without a product type or density, a volume measure is returned unchanged.
                // Otherwise kg = measure × litres per unit × kg per litre, and the reverse
                // divides; for example, 200 L at 0.9 kg/L gives 180.0 kg, and 180.0 converts back
                // to 200.0.
                if (kgsPerLiter != null && (BulkUnitEnum.LITERS.equals(bulkUnit) || BulkUnitEnum.GALLONS.equals(bulkUnit)
                        || BulkUnitEnum.CUBICMETER.equals(bulkUnit))) {
                    double volumeConversionRatio = getVolumeConversionRatio(bulkUnit);
                    measureKg = inIsConverToKg ? (inMeasure * volumeConversionRatio * kgsPerLiter) : (inMeasure / volumeConversionRatio / kgsPerLiter);
                }
            }
        }else { // if it not volume unit then it is weight unit.
            // An unknown per-unit weight counts as 1, so the measure then passes through
            // unchanged; with a known per-unit weight the measure is multiplied by it, or divided
            // when converting back.
            double weightForoneQty = getBlitemWeightKgForQtyOne() == null ? 1 : getBlitemWeightKgForQtyOne();
            measureKg = inIsConverToKg ? (inMeasure * weightForoneQty) : (inMeasure/weightForoneQty);
        }
        return measureKg;
    }

    @Override
    public Boolean getBlItemIsDirect() {
        // Reports a null direct flag as FALSE.
        return (super.getBlItemIsDirect() == null) ? Boolean.FALSE : super.getBlItemIsDirect();
    }

    protected Double getNullSafeBlItemQty() {
        // Stored quantity, or 0 when it is unset.
        return getBlitemQuantity() != null ? getBlitemQuantity() : 0D;
    }

    protected Double getNullSafeBlManifestQty(){
        // The bill's manifested quantity, or 0 when the bill has none; the item must have a bill.
        return getBlitemBl().getBlManifestedQty() != null ? getBlitemBl().getBlManifestedQty() : 0D;
    }
}
