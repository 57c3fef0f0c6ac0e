package com.talbero.cargo.business.model;

import com.talbero.argo.business.api.EdiExtractor;
import com.talbero.argo.business.api.ISuperContainerAccessor;
import com.talbero.argo.business.portal.EdiExtractDao;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.framework.business.BaseSessionPea;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.units.SuperContainerAccessor;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Implementation of an EDI manifest extractor.
 */
public class ManifestExtractorPea extends BaseSessionPea implements EdiExtractor {
    /**
     * @param inEdiExtractDao  the dao object with information about how the EDI should be selected
     * @throws BizViolation - if no saved predicate is set when calling the select
     */
    public void select(EdiExtractDao inEdiExtractDao) throws BizViolation {
        // Without a saved predicate there is no filter, so selecting is refused rather than
        // extracting every bill of lading.
        if (inEdiExtractDao.getSavedPredicate() != null) {
            // look up the primary keys from the predicate.
            Serializable[] blGKeys;

            blGKeys = findBillsOfLadingForPredicate(inEdiExtractDao);
            inEdiExtractDao.setPrimaryKeys(blGKeys);
        } else {
            throw BizViolation.create(CargoPropertyKeys.BL_REQUIRES_FILTER_CRITERIA, null);
        }
    }

    public void extractTransaction(EdiExtractDao inEdiExtractDao, Serializable inBlGkey) throws BizViolation {
        // The builder is created on the first transaction and reused for later ones on the same
        // dao; the cast below expects it to be a ManifestXmlObjectCreator.
        if (inEdiExtractDao.getXmlBuilder() == null) {
            ManifestXmlObjectCreator manifestObject = new ManifestXmlObjectCreator(inEdiExtractDao);
            inEdiExtractDao.setXmlBuilder(manifestObject);
        }

        ManifestXmlObjectCreator manifestObject = (ManifestXmlObjectCreator)inEdiExtractDao.getXmlBuilder();

        BillOfLading billOfLading = (BillOfLading)_hibernateApi.load(BillOfLading.class, inBlGkey);
        // The BL number is recorded as a keyword of the extract.
        inEdiExtractDao.addKeyword(billOfLading.getBlNbr());

        Set<Serializable> ufvGkeys = new HashSet<Serializable>();
        Set superCtrAccessors = findContainerAccessorsForBillOfLading(billOfLading);

        // The facility passed is the one of the BL's carrier visit.
        manifestObject.addBlTransaction(
           superCtrAccessors, inEdiExtractDao, billOfLading.getBlCarrierVisit().getCvFacility(), inBlGkey);

        // Save the transaction document in this dao.
        inEdiExtractDao.setTransactionXmlDoc(manifestObject.getTransactionDocument());

        // Save the intermediary document for later processing.
        inEdiExtractDao.setInterchangeXmlDoc(manifestObject.getXmlObject());

        //Cleanup caches
        superCtrAccessors.clear();
        ufvGkeys.clear();

    }

    /**
     * Return the class for ManifestExtractor
     * @return The BillOfLading base entity class
     */
    public Class getExtractorBaseEntityClass() {
        return BillOfLading.class;
    }

    public String addMultipleMailBox(
        EdiExtractDao inEdiExtractDao, String inEdiText, String inAddMlbxReceiverId) throws BizViolation {
        // The EDI text passes through unchanged.
        return inEdiText;
    }

    /**
     * Get the super container accessors for the units of the bill of lading.
     */
    private Set<ISuperContainerAccessor> findContainerAccessorsForBillOfLading(BillOfLading inBillOfLading) {
        // A null goods set yields an empty accessor set rather than an error.
        Set<BlGoodsBl> blGoodsBlSet = inBillOfLading.getBlBlGoodsBls();
        Set<Serializable> ufvGkeys = new HashSet<Serializable>();

        Set<ISuperContainerAccessor> superCtrAccessors = new HashSet<ISuperContainerAccessor>();

        if (blGoodsBlSet != null) {

            UnitFacilityVisit ufv = null;

            for (BlGoodsBl blGoodsBl : blGoodsBlSet) {
                GoodsBl goodsBl = blGoodsBl.getBlgdsblGoodsBl();
                Unit unit = goodsBl.getGdsUnit();

                // --- if there is no unit associated with the BL, then ignore.
                if (unit != null) {
                    // The active UFV may be null; such units are skipped below.
                    ufv = unit.getUnitActiveUfvNowActive();
                } else {
                    continue;
                }

                // Only the unit's active UFV is extracted.
                if (unit != null && ufv != null) {

                    // track what we've seen.
                    ufvGkeys.add(ufv.getUfvGkey());

                    // ---- Let us make sure the yard visit is contained within the ufv.
                    List uyvs = ufv.getUfvUyvList();

                    // A UFV with no yard visits fails the whole transaction instead of being
                    // skipped.
                    if (uyvs == null || uyvs.isEmpty()) {
                        throw BizFailure.create(InventoryPropertyKeys.UNIT_UFV_HAS_NO_YARD_VISITS,
                            null, ufv.getUfvUnit().getUnitId(), ufv.getUfvFacility());
                    }

                    // only the first yard visit of the unit is used.
                    Iterator it = uyvs.iterator();
                    UnitYardVisit uyv = (UnitYardVisit)it.next();
                    SuperContainerAccessor sca = new SuperContainerAccessor(uyv);
                    superCtrAccessors.add(sca);
                }
            }
        }

        return superCtrAccessors;
    }

    /**
     * Only primary keys are fetched; each bill of lading is loaded later by its gkey.
     */
    private Serializable[] findBillsOfLadingForPredicate(EdiExtractDao inEdiExtractDao) {
        DomainQuery dq =
            QueryUtils.createDomainQuery("BillOfLading").addDqPredicate(
                inEdiExtractDao.getSavedPredicate().getExecutablePredicate());
        Serializable[] blGKeys =
            HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq);
        return blGKeys;
    }
}
