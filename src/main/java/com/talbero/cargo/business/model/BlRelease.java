/*
 * Records a quantity released or held against a bill of lading and keeps the bill's hold/release
 * state in step with it. The static create method sets the quantity's sign, then saves and flushes
 * the record. The insert, update and delete hooks then recompute the bill's total released
 * quantity and pass it to the bill's applyHoldOrReleaseForBl, but only when the
 * release-by-quantity flag type setting is not blank. Inserts, and updates that change the
 * quantity, also record a property-update event on the bill.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EdiReleaseMapModifyQuantityEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.cargo.CargoConfig;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class BlRelease extends BlReleaseHbr implements IArchiveable {
    /**
     * New records default to the ReleasedQuantity type, the only type that adds to the bill's
     * released total in the hooks below.
     */
    public BlRelease() {
        setBlrelQuantityType(EdiReleaseMapModifyQuantityEnum.ReleasedQuantity);
    }

    public static BlRelease create(BillOfLading inBl, Double inReleaseQty, Boolean inIsHold, String inReferenceNbr){

        BlRelease blRelease = new BlRelease();

        // holds are stored as negative quantities, releases as positive ones
        double qty;
        // A null quantity is stored as 0. Otherwise inIsHold sets the sign whatever sign the
        // caller passed, e.g. 5 with a hold gives -5 and -5 without a hold gives 5.
        if (inReleaseQty == null) {
            qty = 0;
        } else {
            qty = inReleaseQty;
            if (inIsHold && qty > 0) {
                qty = -qty;
            } else if (!inIsHold && qty < 0) {
                qty = -qty;
            }
        }
        blRelease.setBlrelBl(inBl);
        blRelease.setBlrelQuantity(qty);
        blRelease.setBlrelReferenceNbr(inReferenceNbr);

        // Saving and flushing at once writes the row before the record is returned to the caller.
        HibernateApi api = HibernateApi.getInstance();
        api.save(blRelease);
        api.flush();
        return blRelease;
    }

    @Override
    public void preProcessInsert(FieldChanges inOutMoreChanges) {
        // The bill is adjusted before the event is logged, and the event carries only the new
        // quantity as its field change.
        super.preProcessInsert(inOutMoreChanges);
        applyHoldOrReleaseOnBl();
        FieldChange qtyFc = new FieldChange(InventoryCargoField.BLREL_QUANTITY, getBlrelQuantity());
        FieldChanges qtyFcs = new FieldChanges();
        qtyFcs.setFieldChange(qtyFc);
        getBlrelBl().recordBlEvent(EventEnum.BL_PROPERTY_UPDATE, qtyFcs, null);
    }

    @Override
    public void preProcessUpdate(FieldChanges inFieldChanges, FieldChanges inOutMoreChanges) {
        super.preProcessUpdate(inFieldChanges, inOutMoreChanges);
        // A new amount or a change of quantity type can both alter the bill's total, but only an
        // amount change is logged as a bill event.
        if (inFieldChanges.hasFieldChange(InventoryCargoField.BLREL_QUANTITY)
                || inFieldChanges.hasFieldChange(InventoryCargoField.BLREL_QUANTITY_TYPE)) {
            applyHoldOrReleaseOnBl();
        }
        if (inFieldChanges.hasFieldChange(InventoryCargoField.BLREL_QUANTITY)) {
            FieldChanges quantityFieldChanges = new FieldChanges();
            quantityFieldChanges.setFieldChange(inFieldChanges.getFieldChange(InventoryCargoField.BLREL_QUANTITY));
            getBlrelBl().recordBlEvent(EventEnum.BL_PROPERTY_UPDATE, quantityFieldChanges, null);
        }
    }

    private void applyHoldOrReleaseOnBl() {

        // A blank setting turns the whole adjustment off.
        String flagTypeId = CargoConfig.RELEASE_BY_QTY_FLAGTYPE.getSetting(ContextHelper.getThreadUserContext());
        if (StringUtils.isNotBlank(flagTypeId)) {
            double totalReleased = getBlrelBl().getBlReleasedQty();
            // This is the amount the query finds for this record's key under the ReleasedQuantity
            // type, or 0 if it finds none. It is subtracted below so this record's earlier amount
            // is not counted twice.
            double oldQty = getBlReleasedQty(getBlrelGkey());

            // Example with a bill total of 100: a new record of 20 gives 120; a saved record with
            // a found amount of 30 and a new amount of 50 gives 100 + 50 - 30 = 120; a saved
            // record switched to another type gives 100 - 30 = 70.
            if (EdiReleaseMapModifyQuantityEnum.ReleasedQuantity.equals(getBlrelQuantityType())) {
                if (getBlrelGkey() == null) {
                    totalReleased += getBlrelQuantity();
                } else {
                    totalReleased = totalReleased + getBlrelQuantity() - oldQty;
                }
            } else if (getBlrelGkey() != null) {
                totalReleased -= oldQty;
            }
            getBlrelBl().applyHoldOrReleaseForBl(totalReleased);
        }
    }

    @Override
    public void preProcessDelete(FieldChanges inOutMoreChanges) {
        super.preProcessDelete(inOutMoreChanges);
        DataSourceEnum dataSource = ContextHelper.getThreadDataSource();

        // Deletes whose thread data source is EDI_MNFST or USER_DBA leave the bill's hold/release
        // state untouched.
        if (DataSourceEnum.EDI_MNFST.equals(dataSource) || DataSourceEnum.USER_DBA.equals(dataSource)) {
            return;
        }
        String flagTypeId = CargoConfig.RELEASE_BY_QTY_FLAGTYPE.getSetting(ContextHelper.getThreadUserContext());
        if (StringUtils.isNotBlank(flagTypeId)) {
            double totalReleased = getBlrelBl().getBlReleasedQty();
            // Only a saved ReleasedQuantity record was part of the total, so only then is its
            // amount taken off. The bill is re-evaluated either way.
            if (getBlrelGkey() != null && EdiReleaseMapModifyQuantityEnum.ReleasedQuantity.equals(getBlrelQuantityType())) {
                totalReleased -= getBlrelQuantity();
            }
            getBlrelBl().applyHoldOrReleaseForBl(totalReleased);
        }
    }

    public Class getArchiveClass() {
        // Archived copies go to ArchiveBlRelease, and doArchive below opts every instance in.
        return ArchiveBlRelease.class;
    }

    public boolean doArchive() {
        return true;
    }

    /**
     * Looks up a single record by key, restricted to the ReleasedQuantity type, and returns its
     * quantity, or 0 when no such record exists.
     */
    private double getBlReleasedQty(Serializable inBlReleaseGkey) {
        double release = 0;
        DomainQuery dq = QueryUtils.createDomainQuery("BlRelease")
                .addDqField(InventoryCargoField.BLREL_QUANTITY)
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLREL_QUANTITY_TYPE, EdiReleaseMapModifyQuantityEnum.ReleasedQuantity))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLREL_GKEY, inBlReleaseGkey));
        BlRelease blRelease = (BlRelease) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
        if (blRelease != null) {
            release = blRelease.getBlrelQuantity();
        }
        return release;
    }
}
