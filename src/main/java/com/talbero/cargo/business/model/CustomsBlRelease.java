/*
 * Posts customs release and hold messages against a bill of lading. For each release map that
 * matches the message's EDI codes, it resolves a guardian (a vessel visit, a vessel, or none),
 * saves a BlRelease row with the quantity, and applies a hold or grants a permission for the map's
 * flag type. processReleases is the entry point. It stores the BL, the transaction and the
 * quantity in instance fields that the private createBlRelease and its helpers read, so those
 * helpers only work after it has run. On the release path, a hold is lifted only when the summed
 * released quantity since the active flag was applied reaches the entered quantity, both read back
 * from saved BlRelease rows. Information-only messages take a separate path, driven by the resend
 * indicator, that skips this quantity comparison.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.ReleaseTransactionDocument;
import com.talbero.argo.ShippingLine;
import com.talbero.argo.business.api.ArgoEdiFacade;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.Guardian;
import com.talbero.argo.business.api.IFlagType;
import com.talbero.argo.business.api.IReleaseMap;
import com.talbero.argo.business.api.LogicalEntity;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.EdiReleaseMapCarrierMatchEnum;
import com.talbero.argo.business.atoms.EdiReleaseMapModifyQuantityEnum;
import com.talbero.argo.business.atoms.EdiReleaseMapQuantityMatchEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.Disjunction;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.OuterQueryMetafieldId;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollectorUtils;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.services.ServicesField;
import com.talbero.services.business.rules.Flag;
import com.talbero.services.business.rules.FlagType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * The posting inputs live in instance fields rather than parameters, so two concurrent calls on
 * one instance would overwrite each other's BL, map, guardian and quantity.
 */
public class CustomsBlRelease {

    /**
     * Post the release or hold.
     *
     * @param inEdiPostingContext
     * @param inRelease
     * @param inPair
     * @param inFacility
     * @throws BizViolation
     */
    public void processReleases(EdiPostingContext inEdiPostingContext,
                                       ReleaseTransactionDocument.ReleaseTransaction inRelease,
                                       CargoReleasePosterPea.BlReleaseIdentifierEdiCodePair inPair,
                                       Facility inFacility) throws BizViolation {

       //Get the necessary values from context and release.
        List<IReleaseMap> releaseMapList = findReleaseMapsForEdiCodes(inRelease, inPair.getReleaseIdentifierEdiCodeSet());
        //Put the BL on this object since many of our private methods will want to use it.
        _bol = inPair.getReleaseIdentifierBl();
        // _releaseTran and _bol must be set before the loop, because createBlRelease reads them
        // from the fields instead of receiving them as arguments.
        _releaseTran = inRelease;


        // Each matching map produces one saved BlRelease row and possibly one hold or permission.
        // An empty map list leaves the BL untouched and raises no error.
        for (IReleaseMap relMap : releaseMapList) {
            // This is reset for every map because createBlRelease negates _qty in place. Without
            // the reset, two negative maps would turn 5 into -5 and then back into 5.
            _qty = inPair.getQty();
            createBlRelease(inEdiPostingContext, relMap, inFacility);
        }



    }
    /**
     * Private method to actually create a release or hold.  Leverage the instance variables that are already set.
     *
     * @param inEdiPostingContext
     * @param inReleaseMap
     * @param inFacility
     * @throws BizViolation
     */
    private void createBlRelease(EdiPostingContext inEdiPostingContext, IReleaseMap inReleaseMap, Facility inFacility) throws BizViolation {
        // Only createBlRelease reads _releaseMap. The helpers it calls receive the map as an
        // explicit argument.
        _releaseMap = inReleaseMap;
        EdiReleaseMapCarrierMatchEnum carrierMatchBy = _releaseMap.getEdirelmapReleaseCarrierMatch();

        // Visit-style matching yields a visit guardian, MatchByCarrierId2 yields a vehicle
        // guardian, and NoGuardian yields none. Any other or null setting falls back to a visit
        // guardian.
        int guardianType = determineGuardianType(carrierMatchBy);

        List<String> dependentCodeList = _releaseMap.getEdirelmapDependentCodesList();

        // This returns null when the map asks for no guardian, and also when no matching visit or
        // vessel can be found.
        _guardian = findGuardian(inEdiPostingContext, guardianType, carrierMatchBy, _releaseTran, inFacility);

        // A missing guardian is an error only when one was required. With NoGuardian, the hold or
        // permission is applied unguarded.
        if (_guardian == null && guardianType != GUARDIAN_IS_NONE) {
            throw BizViolation.create(InventoryPropertyKeys.UNABLE_TO_APPLY_RELEASE_OR_HOLD, null, "Can't decipher vessel");
        }

        Long flagTypeGkey = _releaseMap.getEdirelmapFlagType(); //flag type from release map
        // The flag type's id is what applyHold and applyPermission take, while the flag type
        // object itself is stored on each BlRelease row.
        _flagType = _sm.getFlagTypeByGkey(flagTypeGkey);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("postRelease: flagType=" + _flagType +
                        " guardian=" + _guardian +
                        " carrierMatchBy=" + carrierMatchBy);
        }

        // Boolean.TRUE.equals treats a null setting as false, so only maps explicitly marked
        // negative flip the sign. For example, a quantity of 3 is saved as -3 and lowers any later
        // sumQuantity total by 3.
        if(Boolean.TRUE.equals(_releaseMap.getEdirelmapIsQuantityNegative())){
            _qty = new Double(-1f * _qty);
        }


        String flagTypeId = _flagType.getId();
        String releaseReferenceId = null;
        String disPositionCode = _releaseMap.getEdirelmapEdiCode();
        String desc = _releaseTran.getDescription();
        String notes = _releaseTran.getReleaseNotes();
        Object postDateObj = _releaseTran.getReleasePostDate();
        Date postDate = null;
        // Only a Calendar post date is converted, from the posting context's time zone to UTC. Any
        // other type, or null, leaves postDate null on the saved row.
        if (postDateObj != null && postDateObj instanceof Calendar) {
            postDate = ArgoEdiUtils.convertLocalToUtcDate(postDateObj, inEdiPostingContext.getTimeZone());
        }
        // A blank reference id stays null, so the branches below can test for its absence with a
        // simple null check.
        if (StringUtils.isNotBlank(_releaseTran.getReleaseReferenceId())) {
            releaseReferenceId = _releaseTran.getReleaseReferenceId();
        }

        /**
         * There are two action we take with an incoming release. In the first case, simple release with no rights are ever to be applied
         * other than to create a log message for each time an incoming release occurs. In the second case, the release can have various
         * impacts. We might place a new hold or we might begin comparing new incoming release activity to the hold to determine if the
         * hold should be released. Here we create the logic of these two options.
         */
        if (isInformationMessage(_releaseMap, _qty)) {

            // On the information path, a String resend indicator saves the row directly. Any other
            // type, including null or a Boolean, goes through handleResend.
            Object isResend = _releaseTran.getIsResend();
            // Information rows always get a reference. Without one from the message, the current
            // time converted by ArgoUtils to local time becomes the reference number.
            if (releaseReferenceId == null) {
                releaseReferenceId = ArgoUtils.convertDateToLocalTime(new Date());
            }
            if (isResend instanceof String) {
                // Boolean.FALSE.equals means a null hold setting takes the else branch, so a hold
                // is applied in that case.
                if (Boolean.FALSE.equals(_releaseMap.getEdirelmapIsHold())) {
                    BlRelease blRelease = createBlRelease(_bol, _qty, (FlagType)_flagType, _releaseMap.getEdirelmapModifyQty());
                    blRelease.setBlrelReferenceNbr(releaseReferenceId);
                    blRelease.setBlrelDispositionCode(disPositionCode);
                    blRelease.setBlrelNotes(notes);
                    blRelease.setBlrelPostDate(postDate);
                } else {
                    // The hold is applied before the row is saved. The row then receives the same
                    // reference, disposition code, notes and date as in the non-hold branch.
                    applyHold(_bol, _guardian, flagTypeId, releaseReferenceId, desc);
                    BlRelease blRelease = createBlRelease(_bol, _qty, (FlagType)_flagType, _releaseMap.getEdirelmapModifyQty());
                    blRelease.setBlrelReferenceNbr(releaseReferenceId);
                    blRelease.setBlrelDispositionCode(disPositionCode);
                    blRelease.setBlrelNotes(notes);
                    blRelease.setBlrelPostDate(postDate);
                }
            } else {
                // handleResend returns a row holding only BL, quantity, flag type and quantity
                // type, so the remaining fields are filled in here.
                BlRelease blRelease = handleResend(_releaseTran, _releaseMap, _bol, _qty, releaseReferenceId, desc, _guardian, (FlagType) _flagType);
                blRelease.setBlrelReferenceNbr(releaseReferenceId);
                blRelease.setBlrelDispositionCode(disPositionCode);
                blRelease.setBlrelNotes(notes);
                blRelease.setBlrelPostDate(postDate);
            }
        } else {
            if (_releaseMap.getEdirelmapIsHold()) {
                // On the hold path, modifyQty becomes the row's quantity type. That type decides
                // whether getEnteredQty or getReleasedQty counts the row.
                EdiReleaseMapModifyQuantityEnum modifyQty = _releaseMap.getEdirelmapModifyQty();
                EdiReleaseMapQuantityMatchEnum matatchQty = _releaseMap.getEdirelmapMatchQty();
                if (EdiReleaseMapQuantityMatchEnum.MatchQtyByReference.equals(matatchQty)) {
                    // With reference matching, a reference id and dependent codes all present, the
                    // hold is applied only if a row with one of the dependent disposition codes
                    // already carries this reference for the BL.
                    if (releaseReferenceId != null && dependentCodeList != null && !dependentCodeList.isEmpty() ) {
                        if (isBlRelWithRefNbrExistInDependCodeList(_bol.getBlGkey(), releaseReferenceId, dependentCodeList)) {
                            applyHold(_bol, _guardian, flagTypeId, releaseReferenceId, desc);
                        } else {
                            // With a null quantity type, the row still saves but matches neither
                            // the EnteredQuantity nor the ReleasedQuantity filter, so it never
                            // enters a total.
                            modifyQty = null;
                        }

                    }else {
                        // Without a reference id or dependent codes the dependency cannot be
                        // checked, so the hold is applied unconditionally.
                        applyHold(_bol, _guardian, flagTypeId, releaseReferenceId, desc);
                    }
                } else {
                    applyHold(_bol, _guardian, flagTypeId, releaseReferenceId, desc);
                }
                BlRelease blRelease = createBlRelease(_bol, _qty, (FlagType)_flagType, modifyQty);
                blRelease.setBlrelReferenceNbr(releaseReferenceId);
                blRelease.setBlrelDispositionCode(disPositionCode);
                blRelease.setBlrelNotes(notes);
                blRelease.setBlrelPostDate(postDate);
            } else {
                // On the release path, the row is saved first and then the entered and released
                // totals decide whether the active flag is lifted.
                EdiReleaseMapModifyQuantityEnum relmapModifyQty = _releaseMap.getEdirelmapModifyQty();


                // Whether the flag type treats reference ids as unique decides below whether the
                // totals are filtered by reference number.
                boolean isFlagReferenceIdUnique = _flagType.isFlagReferenceIdUnique();


                // If dependent codes are configured but no dependent row carries this reference,
                // the row is saved untyped and so never counts toward either total.
                if (dependentCodeList != null && !dependentCodeList.isEmpty()
                        && !isBlRelWithRefNbrExistInDependCodeList(_bol.getBlGkey(), releaseReferenceId, dependentCodeList)) {
                    relmapModifyQty = null;
                }

                else if (EdiReleaseMapQuantityMatchEnum.MatchQtyByReference.equals(_releaseMap.getEdirelmapMatchQty()) && isFlagReferenceIdUnique) {
                    // With reference matching and unique reference ids, a release whose reference
                    // has no typed entered or released row yet for this flag type is also saved
                    // untyped.
                    if (!isBlRelWithReferenceNbrExist(releaseReferenceId, flagTypeGkey)) {
                        relmapModifyQty = null;
                    }
                }
                BlRelease blRelease = createBlRelease(_bol, _qty, (FlagType)_flagType, relmapModifyQty);
                blRelease.setBlrelReferenceNbr(releaseReferenceId);
                blRelease.setBlrelDispositionCode(disPositionCode);
                blRelease.setBlrelNotes(notes);
                blRelease.setBlrelPostDate(postDate);

                Serializable blGeky = _bol.getBlGkey();
                boolean isMatchQtyByReference = EdiReleaseMapQuantityMatchEnum.MatchQtyByReference.equals(_releaseMap.getEdirelmapMatchQty());
                boolean isReleasedQuantity = EdiReleaseMapModifyQuantityEnum.ReleasedQuantity.equals(_releaseMap.getEdirelmapModifyQty());
                // A missing manifested quantity counts as zero. This disables the manifest
                // comparison below, which requires a nonzero manifest.
                double manifestedQty = _bol.getBlManifestedQty() != null?_bol.getBlManifestedQty().doubleValue():0L;

                //Find the active flag for this BL.
                List<Flag> flagList =  findActiveFlagForBL(_bol, _releaseMap, releaseReferenceId, _guardian);
                // findActiveFlagForBL orders by applied date ascending, so the oldest unvetoed
                // flag is the one tested. With no active flag, no permission is granted.
                if (!flagList.isEmpty()) {
                    Flag flag = flagList.get(0);
                    if (isFlagReferenceIdUnique) {
                        if (!isMatchQtyByReference) {
                            // Without reference matching, totals are keyed to the active flag's
                            // own reference instead of the incoming one. The permission below is
                            // then granted under that reference too.
                            releaseReferenceId = flag.getFlagReferenceId();
                        }
                        // Only rows created at or after the flag's applied date count, and rows
                        // with this reference or with no reference both qualify.
                        double totalEnteredQty = getEnteredQty(blGeky, flagTypeGkey, true, releaseReferenceId, flag.getFlagAppliedDate());
                        double totalReleasedQty = getReleasedQty(blGeky, flagTypeGkey, true, releaseReferenceId, flag.getFlagAppliedDate());
                        if (isReleasedQuantity && isMatchQtyByReference){
                            // The hold is lifted when entries exist and releases reach them, for
                            // example 10 entered and 10 released. It is also lifted when nothing
                            // was entered and releases equal a nonzero manifest, for example 0
                            // entered, manifest 8, released 8.
                            if ((totalEnteredQty > 0 && totalEnteredQty <= totalReleasedQty) || (totalEnteredQty == 0 && manifestedQty != 0L && totalReleasedQty == manifestedQty )) {
                                applyPermission(_bol, _guardian, flagTypeId, releaseReferenceId, desc);
                            }
                        } else {
                            // Here releases only need to reach entries. With no entered rows, any
                            // released total of zero or more lifts the flag.
                            if(totalEnteredQty <= totalReleasedQty) {
                                applyPermission(_bol, _guardian, flagTypeId, releaseReferenceId, desc);
                            }
                        }
                    } else {
                        // Without unique reference ids, reference numbers are ignored. Every typed
                        // row for the BL and flag type since the flag was applied is summed.
                        double totalEnteredQty = getEnteredQty(blGeky, flagTypeGkey, false, null, flag.getFlagAppliedDate());
                        double totalReleasedQty = getReleasedQty(blGeky, flagTypeGkey, false, null, flag.getFlagAppliedDate());
                        if (isReleasedQuantity && isMatchQtyByReference){
                            if ((totalEnteredQty > 0 && totalEnteredQty <= totalReleasedQty) || (totalEnteredQty == 0 && manifestedQty != 0L && totalReleasedQty == manifestedQty )) {
                                // The incoming reference is passed as is, because no flag
                                // reference is substituted in this branch.
                                applyPermission(_bol, _guardian, flagTypeId, releaseReferenceId, desc);
                            }
                        } else {
                            if(totalEnteredQty <= totalReleasedQty) {
                                applyPermission(_bol, _guardian, flagTypeId, releaseReferenceId, desc);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Checks whether the BL in _bol already has an entered or released row for the flag type with
     * this reference. Information-only rows and untyped rows are not considered.
     */
    private boolean isBlRelWithReferenceNbrExist(String inRefNbr, Serializable inFlagTypeGkey){

        // Only the two quantity types that feed the totals are listed. Rows saved with a null type
        // therefore never satisfy this check.
        List<EdiReleaseMapModifyQuantityEnum> quantityEnums = new ArrayList<EdiReleaseMapModifyQuantityEnum>(3);
        quantityEnums.add(EdiReleaseMapModifyQuantityEnum.ReleasedQuantity);
        quantityEnums.add(EdiReleaseMapModifyQuantityEnum.EnteredQuantity);

        DomainQuery dq = QueryUtils.createDomainQuery("BlRelease")
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLREL_BL, _bol.getBlGkey()))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLREL_FLAG_TYPE, inFlagTypeGkey))
                .addDqPredicate(PredicateFactory.in(InventoryCargoField.BLREL_QUANTITY_TYPE, quantityEnums))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLREL_REFERENCE_NBR, inRefNbr));
        return HibernateApi.getInstance().existsByDomainQuery(dq);

    }


    /**
     * Checks for a row on the BL with this reference number, a disposition code from the given
     * dependent list, and a null BLREL_REFERENCE.
     */
    private boolean isBlRelWithRefNbrExistInDependCodeList(Serializable inBlGkey, String InReferenceNbr, List<String> inDispCodes){

        DomainQuery dq = QueryUtils.createDomainQuery("BlRelease")
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLREL_BL, inBlGkey))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLREL_REFERENCE_NBR, InReferenceNbr))
                .addDqPredicate(PredicateFactory.in(InventoryCargoField.BLREL_DISPOSITION_CODE, inDispCodes))
                .addDqPredicate(PredicateFactory.isNull(InventoryCargoField.BLREL_REFERENCE));
        return HibernateApi.getInstance().existsByDomainQuery(dq);

    }


    /**
     * The InformationOnly modify setting alone is enough to make a map informational. Otherwise
     * both settings must be null and the quantity zero: a map with both settings null and quantity
     * 0 is informational, while the same map with quantity 2 is not.
     */
    private boolean isInformationMessage(IReleaseMap inReleaseMap, Double inQty) {
        if (EdiReleaseMapModifyQuantityEnum.InformationOnly.equals(inReleaseMap.getEdirelmapModifyQty())) {
            return true;
        }
        //For releases (as opposed to Holds) the infomration is kind of both.  We put it with information only.

        return inReleaseMap.getEdirelmapMatchQty() == null  && inReleaseMap.getEdirelmapModifyQty() == null && inQty == 0;
    }



    /**
     * Only a Boolean.TRUE resend checks for an existing active flag. If one exists, a warning is
     * collected and no flag changes; if none exists, the message is handled like a new one. Any
     * other indicator is treated as new activity.
     */
    private BlRelease handleResend(ReleaseTransactionDocument.ReleaseTransaction inRelease, IReleaseMap inReleaseMap, BillOfLading inBillOfLading, Double inQty, String inReferenceId, String inDesc, Guardian inGuardian, FlagType inFlagType) throws BizViolation {

        BlRelease blRelease;
        //This is a resend, otherwise we already would have gone down the first if clause.
        String flagTypeId = inFlagType.getId(); //flag type from release map
        Object isResend = inRelease.getIsResend();
        if (Boolean.TRUE.equals(isResend)) {
            //Need to find if this hold exists
            List flags = Flag.findActiveFlagsForEntity(FlagType.findFlagType(flagTypeId), inBillOfLading, inGuardian);
            if (flags.isEmpty()) {
                //There is currently no hold with this reference nbr so this is the same as a new hold.
                blRelease = applyAndCreateBlRelease(inReleaseMap, inBillOfLading, inQty, inReferenceId, inDesc, inGuardian, inFlagType);

            }  else {
                if (inReleaseMap.getEdirelmapIsHold()) {
                    // The warning only records that the hold was left untouched. The row is still
                    // saved below, so the resent quantity is kept.
                    MessageCollectorUtils.getMessageCollector().appendMessage(MessageLevel.WARNING, CargoPropertyKeys.WARNING_BL_HOLD_IS_NOT_APPLIED,null,flagTypeId);
                } else {
                    MessageCollectorUtils.getMessageCollector().appendMessage(MessageLevel.WARNING, CargoPropertyKeys.WARNING_BL_HOLD_IS_NOT_RELEASED,null,flagTypeId);
                }
                //Do NOT apply a hold this resend important info
                blRelease = createBlRelease(inBillOfLading, inQty, inFlagType, inReleaseMap.getEdirelmapModifyQty());

            }
        } else {
            //New activity.  Hold it or release it.
            if (inReleaseMap.getEdirelmapIsHold()) {
                // For new hold activity the hold is applied first and the row saved after, as in
                // applyAndCreateBlRelease.
                applyHold(inBillOfLading, inGuardian, flagTypeId, inReferenceId, inDesc);
                blRelease = createBlRelease(inBillOfLading, inQty, inFlagType, inReleaseMap.getEdirelmapModifyQty());
            } else {
                // Unlike the release path in createBlRelease, no quantity totals are compared
                // here. The oldest matching active flag is permissioned at once, using that flag's
                // own type id and reference.
                blRelease = createBlRelease(inBillOfLading, inQty, inFlagType, inReleaseMap.getEdirelmapModifyQty());
                //Now get the active hold and permission it.
                List flags = findActiveFlagForBL(inBillOfLading, inReleaseMap, inReferenceId, inGuardian);
                if (!flags.isEmpty()) {
                    Flag flag = (Flag) flags.get(0);
                    applyPermission(inBillOfLading, inGuardian, flag.getFlagFlagType().getFlgtypId(), flag.getFlagReferenceId(), inDesc);
                }


            }

        }
        return blRelease;
    }



    /**
     * This checks to see if a release or hold should be applied.  If it should be applied, then also the BL Release object is created.
     */
    private BlRelease applyAndCreateBlRelease(IReleaseMap inReleaseMap, BillOfLading inBillOfLading, Double inQty, String inReferenceId, String inDesc, Guardian inGuardian, FlagType inFlagType) throws BizViolation {
        BlRelease release;
        String flagTypeId = inFlagType.getId(); //flag type from release map

        // Hold maps apply the hold before saving the row. Release maps save the row and then grant
        // permission under the incoming reference, without looking for an active flag.
        if (inReleaseMap.getEdirelmapIsHold()) {
            applyHold(inBillOfLading, inGuardian, flagTypeId, inReferenceId, inDesc);
            release = createBlRelease(inBillOfLading, inQty, inFlagType, inReleaseMap.getEdirelmapModifyQty());
        } else {
            release = createBlRelease(inBillOfLading, inQty, inFlagType, inReleaseMap.getEdirelmapModifyQty());
            applyPermission(inBillOfLading, inGuardian, flagTypeId, inReferenceId, inDesc);
        }

        return release;

    }





    /**
     * The result drives findGuardian. A visit guardian then requires a visit to be found, or
     * createBlRelease throws.
     */
    private int determineGuardianType(EdiReleaseMapCarrierMatchEnum inCarrierMatchBy) {
        int guardianType; //visit or vessel
        if (EdiReleaseMapCarrierMatchEnum.MatchByCarrierId.equals(inCarrierMatchBy) ||
                EdiReleaseMapCarrierMatchEnum.MatchByCarrierVisit.equals(inCarrierMatchBy)
                ) {
            guardianType = GUARDIAN_IS_VISIT;
        }
        else if (EdiReleaseMapCarrierMatchEnum.MatchByCarrierId2.equals(inCarrierMatchBy)) {
            guardianType = GUARDIAN_IS_VEHICLE;
        } else if (EdiReleaseMapCarrierMatchEnum.NoGuardian.equals(inCarrierMatchBy)) {
            guardianType = GUARDIAN_IS_NONE;
        }
        else {
            // An unrecognised or null setting is logged and treated as a visit match, so
            // findGuardian takes its MatchByCarrierVisit branch.
            LOGGER.error("processReleases: UNKNOWN carrierMatchBy = " + inCarrierMatchBy);
            guardianType = GUARDIAN_IS_VISIT;
        }
        return guardianType;
    }

    private void applyHold(BillOfLading inBillOfLading, Guardian inGuardian, String inFlayTypeId, String inReleaseReferenceId, String inDescription) throws BizViolation {
        // With a guardian, a guarded hold is applied. Without one, an ordinary hold is applied
        // with a null guardian argument.
        if (inGuardian != null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Applying Guarded Permission: " + inFlayTypeId + " for identifer:" + inReleaseReferenceId);
            }
            _sm.applyGuardedHold(inFlayTypeId, inBillOfLading, inGuardian, inReleaseReferenceId, inDescription);

        } else {

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Applying Permission: " + inFlayTypeId + " for identifer:" + inReleaseReferenceId);
            }
            _sm.applyHold(inFlayTypeId, inBillOfLading, null, inReleaseReferenceId, inDescription);
        }
    }
    private void applyPermission(BillOfLading inBillOfLading, Guardian inGuardian, String inFlayTypeId, String inReleaseReferenceId, String inDescription) throws BizViolation {
        // This mirrors applyHold: a guarded permission when a guardian exists, otherwise an
        // ordinary permission with a null guardian.
        if (inGuardian != null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Applying Guarded Permission: " + inFlayTypeId + " for identifer:" + inReleaseReferenceId);
            }
            _sm.applyGuardedPermission(inFlayTypeId, inBillOfLading, inGuardian, inReleaseReferenceId, inDescription);

        } else {

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Applying Permission: " + inFlayTypeId + " for identifer:" + inReleaseReferenceId);
            }
            _sm.applyPermission(inFlayTypeId, inBillOfLading, null, inReleaseReferenceId, inDescription);
        }
    }

    /**
     * Sums EnteredQuantity rows for the BL and flag type that were created at or after
     * inAppliedDate.
     */
    private double getEnteredQty(Serializable inBlGkey, Serializable inFlagTypeGkey, boolean inReferenceNbrReq, String inRefNbr, Date inAppliedDate) throws BizViolation {
        DomainQuery dq = QueryUtils.createDomainQuery("BlRelease")
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLREL_QUANTITY_TYPE, EdiReleaseMapModifyQuantityEnum.EnteredQuantity))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLREL_BL, inBlGkey))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLREL_FLAG_TYPE, inFlagTypeGkey))
                .addDqPredicate(PredicateFactory.ge(InventoryCargoField.BLREL_CREATED, inAppliedDate)); //This is the tricky part; only consider releases after this time.
        // The disjunction keeps unreferenced rows in the total. For example, entered rows of 4
        // (reference A), 3 (no reference) and 5 (reference B) sum to 7 for reference A.
        if (inReferenceNbrReq){
            dq.addDqPredicate(new Disjunction()
                        .add(PredicateFactory.eq(InventoryCargoField.BLREL_REFERENCE_NBR, inRefNbr))
                        .add(PredicateFactory.isNull(InventoryCargoField.BLREL_REFERENCE_NBR)));
        }
        List<BlRelease> results = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return sumQuantity(results);
    }
    /**
     * Same query as getEnteredQty but for ReleasedQuantity rows. createBlRelease compares the two
     * totals.
     */
    private double getReleasedQty(Serializable inBlGkey, Serializable inFlagTypeGkey, boolean inReferenceNbrReq, String inRefNbr, Date inAppliedDate) throws BizViolation {
        DomainQuery dq = QueryUtils.createDomainQuery("BlRelease")
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLREL_QUANTITY_TYPE, EdiReleaseMapModifyQuantityEnum.ReleasedQuantity))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLREL_BL, inBlGkey))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLREL_FLAG_TYPE, inFlagTypeGkey))
                .addDqPredicate(PredicateFactory.ge(InventoryCargoField.BLREL_CREATED, inAppliedDate));
        if (inReferenceNbrReq){
            dq.addDqPredicate(new Disjunction()
                        .add(PredicateFactory.eq(InventoryCargoField.BLREL_REFERENCE_NBR, inRefNbr))
                        .add(PredicateFactory.isNull(InventoryCargoField.BLREL_REFERENCE_NBR)));
        }
        List<BlRelease> results = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return sumQuantity(results);

    }
    /**
     * Rows with no quantity add nothing, negative rows reduce the total, and an empty list sums to
     * 0.
     */
    private double sumQuantity(List<BlRelease> inBlReleaseList) throws BizViolation {
        double totalQty = 0;
        for (BlRelease blRelease : inBlReleaseList) {
            Double qty = blRelease.getBlrelQuantity();
            if (qty != null) {
                totalQty += qty;
            }
        }
        return totalQty;
    }

    /**
     * Saves a row with only BL, quantity, flag type and quantity type set. Callers set reference,
     * disposition, notes and post date on the returned object. A null quantity type yields a row
     * that neither sum includes.
     */
    private BlRelease createBlRelease(BillOfLading inBl, Double inReleaseQty, FlagType inFlagType, EdiReleaseMapModifyQuantityEnum inModifyQuantityEnum) {
        BlRelease blRelease = new BlRelease();
        blRelease.setBlrelBl(inBl);
        blRelease.setBlrelQuantity(inReleaseQty);
        blRelease.setBlrelFlagType(inFlagType);
        blRelease.setBlrelQuantityType(inModifyQuantityEnum);
        HibernateApi.getInstance().save(blRelease);
        return blRelease;
    }

    /**
     * Find over appropriate release maps by matching against the release MessageReleaseIdentifierEdiCodePairs.
     *
     * @param inReleaseTransaction
     * @param inEdiCodeSet
     * @return
     */
    private List findReleaseMapsForEdiCodes(ReleaseTransactionDocument.ReleaseTransaction inReleaseTransaction, HashSet<String> inEdiCodeSet) throws BizViolation {
        ArgoEdiFacade ediFacade = (ArgoEdiFacade) Roastery.getBean("argoEdiFacade");
        String msgId = inReleaseTransaction.getMsgTypeId();
        String msgVersion = inReleaseTransaction.getMsgVersion();
        String msgReleaseNumber = inReleaseTransaction.getMsgReleaseNbr();
        // Maps are matched by message type, version, release number and the given EDI codes,
        // restricted to maps for BL entities.
        return ediFacade.findEdiReleaseMapsForEdiCodes(msgId, inEdiCodeSet, msgVersion, msgReleaseNumber, LogicalEntityEnum.BL);

    }



    /**
     * Find all of the active flags so that we can consider if any trigger a permission.
     *
     * @param inLogicalEntity
     * @return
     */
    private List<Flag> findActiveFlagForBL(LogicalEntity inLogicalEntity, IReleaseMap inReleaseMap, String inReleaseReferenceId, Guardian inGuardian) {
        // The flag type is re-read from the map's gkey rather than taken from _flagType, so this
        // also works when called from handleResend with explicit arguments.
        IFlagType flagType = _sm.getFlagTypeByGkey(inReleaseMap.getEdirelmapFlagType());
        LogicalEntityEnum guardianEntityType = inGuardian == null ? null : inGuardian.getLogicalEntityType();
        Serializable guardianGkey = inGuardian == null ? null : inGuardian.getPrimaryKey();
        // The correlated subquery ties each Veto to the outer flag's gkey. Its negation below
        // drops every flag that a Veto row blocks.
        final DomainQuery subQuery = QueryUtils.createDomainQuery("Veto")
                .addDqPredicate(PredicateFactory.eqProperty(ServicesField.VETO_BLOCKED_FLAG, OuterQueryMetafieldId.valueOf(ServicesField.FLAG_GKEY)));

        DomainQuery dq = QueryUtils.createDomainQuery("Flag")
                .addDqPredicate(PredicateFactory.eq(ServicesField.FLAG_FLAG_TYPE, flagType.getFlgtypGkey()))
                .addDqPredicate(PredicateFactory.eq(ServicesField.FLAG_APPLIED_TO_CLASS, inLogicalEntity.getLogicalEntityType()))
                .addDqPredicate(PredicateFactory.eq(ServicesField.FLAG_APPLIED_TO_PRIMARY_KEY, inLogicalEntity.getPrimaryKey()))
                .addDqPredicate(PredicateFactory.eq(ServicesField.FLAG_GUARDIAN_CLASS, guardianEntityType))
                .addDqPredicate(PredicateFactory.eq(ServicesField.FLAG_GUARDIAN_PRIMARY_KEY, guardianGkey))
                .addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(subQuery)));
        // Only reference-matching maps filter by reference. Otherwise any unvetoed flag of the
        // type on this BL and guardian qualifies.
        if (EdiReleaseMapQuantityMatchEnum.MatchQtyByReference.equals(inReleaseMap.getEdirelmapMatchQty())) {
            dq.addDqPredicate(PredicateFactory.eq(ServicesField.FLAG_REFERENCE_ID, inReleaseReferenceId));
        }

        dq.addDqOrdering(Ordering.asc(ServicesField.FLAG_APPLIED_DATE));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    private Guardian findGuardian(EdiPostingContext inEdiPostingContext, int inGuardianType, EdiReleaseMapCarrierMatchEnum inMatchBy,
                                     ReleaseTransactionDocument.ReleaseTransaction inRelease, Facility inFacility) throws BizViolation {
        Object o = null;
        // With no guardian wanted, o stays null and null is returned without reading the vessel
        // data.
        if (inGuardianType != GUARDIAN_IS_NONE) {
            UnitCategoryEnum category = determineCategory(inRelease);
            // Only the IMPORT category counts as inbound, and a blank category defaults to IMPORT
            // in determineCategory.
            boolean isInbound = UnitCategoryEnum.IMPORT.equals(category);
            EdiVesselVisit ediVv = inRelease.getEdiVesselVisit();
            String vesselId = null;
            String vesselIdConvention = null;
            String vesselName = null;
            if (ediVv != null) {
                vesselId = ediVv.getVesselId();
                vesselIdConvention = ediVv.getVesselIdConvention();
                vesselName = ediVv.getVesselName();
            }

            //There are cases when a vessel is only specified by name.  We will support a special case of vesselIdConvention
            if (StringUtils.isBlank(vesselId)) {
                // When the vessel id is blank, the vessel name is passed with the VESNAME
                // convention. If the name is blank too, the blank value is still passed to the
                // finders.
                vesselId = vesselName;
                vesselIdConvention ="VESNAME";
            }
            // This finder is used only for the vehicle lookup. The visit lookup fetches the same
            // bean through getVvFinder.
            VesselVisitFinder vvf = (VesselVisitFinder) Roastery.getBean("vesselVisitFinder");
            if (inGuardianType == GUARDIAN_IS_VISIT) {
                CarrierVisit cv = null;

                if (EdiReleaseMapCarrierMatchEnum.MatchByCarrierId.equals(inMatchBy)) {
                    // MatchByCarrierId searches by vessel id and convention alone. The else
                    // branch, also reached by unrecognised settings, passes the whole EDI vessel
                    // visit and the shipping line.
                    cv = getVvFinder().findVesselVisitForReleaseEdi(ContextHelper.getThreadComplex(), inFacility, vesselIdConvention, vesselId, null, isInbound, null ,false);

                } else {
                    LineOperator line = findLineOperator(inRelease);
                    cv = getArgoEdiFacade().findVesselVisit(inEdiPostingContext, ContextHelper.getThreadComplex(), inFacility, ediVv, line, isInbound);
                }
                if (cv != null) {
                    // The visit's detail object, not the CarrierVisit itself, is returned as the
                    // guardian.
                    o = cv.getCvCvd();
                }
            } else if (inGuardianType == GUARDIAN_IS_VEHICLE) {
                // For a vehicle guardian, the vessel found from the id and convention is returned.
                // A null result makes createBlRelease throw.
                o = vvf.findVesselByEncoding(vesselId, vesselIdConvention);
            }
        }
        return (Guardian)o;
    }

    @Nullable
    private LineOperator findLineOperator(ReleaseTransactionDocument.ReleaseTransaction inRelease) {
        // Returns null when the message names no shipping line. Otherwise the line code and agency
        // are resolved as a line-operator business unit.
        ShippingLine ediLine = inRelease.getEdiShippingLine();
        if (ediLine != null) {
            String lineCode = ediLine.getShippingLineCode();
            String lineCodeAgency = ediLine.getShippingLineCodeAgency();
            ScopedBizUnit line = ScopedBizUnit.resolveScopedBizUnit(lineCode, lineCodeAgency, BizRoleEnum.LINEOP);
            return LineOperator.resolveLineOprFromScopedBizUnit(line);
        }
        return null;
    }

    private UnitCategoryEnum determineCategory(ReleaseTransactionDocument.ReleaseTransaction inRelease) {
        String categoryStr = inRelease.getReleaseIdentifierCategory();
        //Note if blank is specified, Import is the default
        return StringUtils.isNotBlank(categoryStr) ? UnitCategoryEnum.getEnum(categoryStr) : UnitCategoryEnum.IMPORT;
    }


    private ArgoEdiFacade getArgoEdiFacade() {
        // The bean is looked up from the registry on every call rather than cached in a field.
        return (ArgoEdiFacade) Roastery.getBean("argoEdiFacade");
    }

    private VesselVisitFinder getVvFinder() {
        return (VesselVisitFinder) Roastery.getBean("vesselVisitFinder");
    }


    private static final Logger LOGGER = Logger.getLogger(CustomsBlRelease.class);

    // Below constants indicate who the permission or hold should be quardian
    private static final int GUARDIAN_IS_NONE = 0;
    /**
     * Visit guardians resolve to a carrier visit's detail object, and vehicle guardians resolve to
     * a vessel found by encoding.
     */
    private static final int GUARDIAN_IS_VISIT = 1;
    private static final int GUARDIAN_IS_VEHICLE = 2;


    /**
     * Strategy: we mostly put "inputs" to the released as properties so that these can be sued in the private methods
     */

    //Properties for each BL Release
    private ReleaseTransactionDocument.ReleaseTransaction _releaseTran;
    /**
     * Set once per message by processReleases and shared by every release map in its loop.
     */
    private BillOfLading _bol;
    /**
     * Reset from the pair for each map, and possibly negated in place by createBlRelease.
     */
    private Double _qty;

    /**
     * Overwritten at the start of each createBlRelease call, so it always refers to the map
     * currently being posted.
     */
    private IReleaseMap _releaseMap;

    /**
     * Overwritten for each map, so a map with no guardian clears the previous map's guardian.
     */
    private Guardian _guardian;

    /**
     * Looked up per map from the map's flag type gkey, and cast to FlagType wherever a BlRelease
     * row is created.
     */
    private IFlagType _flagType;

    /**
     * Fetched from the bean registry when the instance is constructed, so that bean must already
     * be available at construction time.
     */
    private ServicesManager _sm = (ServicesManager) Roastery.getBean("servicesManager");
}
