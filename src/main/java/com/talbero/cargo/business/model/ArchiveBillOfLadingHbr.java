/*
 * Holds the archived copy of a bill-of-lading record as a flat set of mutable properties: scalar
 * copies of its fields, a reference to a Complex, and two untyped Sets of related archive rows.
 * Identity rests only on arBlGkey, which drives getPrimaryKey, equals and hashCode together. The
 * three agree only while the key is not changed with an instance already held in a hash-based
 * collection. Every other property is a plain field whose getter and setter do no validation,
 * conversion or copying, so callers can set them in any order and any of them may be null.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.BLTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.Complex;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * Abstract, so instances exist only as subclasses; it declares no abstract methods, and subclasses
 * inherit the key-based identity defined below along with every property.
 */
public abstract class ArchiveBillOfLadingHbr  extends HibernatingEntity implements Serializable {

    /**
     * Surrogate key and the only field read by getPrimaryKey, equals and hashCode; it is null
     * until something assigns it.
     */
    private Long arBlGkey;
    /**
     * Kept separately from arBlOriginalBlGkey below; nothing in this class links the two, so
     * setting one leaves the other unchanged.
     */
    private Long arBlOriginalGkey;
    /**
     * Not filled in by this class, so it stays null until setArBlArchiveDate is called.
     */
    private Date arBlArchiveDate;
    private String arBlNbr;
    /**
     * A Long distinct from arBlGkey; it takes no part in equality or hashing.
     */
    private Long arBlGid;
    /**
     * Enum-typed, so only constants of UnitCategoryEnum or null can be stored.
     */
    private UnitCategoryEnum arBlCategory;
    private String arBlPin;
    private String arBlLineOperatorId;
    /**
     * Kept alongside the id fields below as separate strings; no code here derives one from the
     * other.
     */
    private String arBlObsoleteConsigneeName;
    private String arBlObsoleteShipperName;
    private String arBlConsigneeId;
    private String arBlShipperId;
    private String arBlAgentId;
    private String arBlBondTruckingCompanyId;
    private String arBlExamId;
    private String arBlInbondId;
    private String arBlCvFcyId;
    private String arBlCvPhaseId;
    /**
     * Stored next to arBlCarrierVisitId with no check that the key and the id describe the same
     * visit.
     */
    private Long arBlCarrierVisitGkey;
    private String arBlCarrierVisitId;
    private String arBlPolId;
    private String arBlPod1Id;
    private String arBlPod2Id;
    private String arBlBondedDestinationId;
    private Long arBlOriginalBlGkey;
    private String arBlOriginalBlNbr;
    private BLTypeEnum arBlType;
    private String arBlOrigin;
    private String arBlDestination;
    private String arBlNotes;
    /**
     * Boxed, so null means no value and is distinct from 0.0; nothing compares it with
     * arBlReleasedQty.
     */
    private Double arBlManifestedQty;
    private String arBlMnftBlSeqNbr;
    /**
     * Boxed Boolean with three states, TRUE, FALSE and null, so unboxing it directly in a
     * condition throws NullPointerException when it is unset.
     */
    private Boolean arBlIsDirect;
    private Double arBlReleasedQty;
    /**
     * Two notify parties, each with a name, a first address line and a first contact number, all
     * held as independent strings.
     */
    private String arBlNotifyParty1Name;
    private String arBlNotifyParty2Name;
    private String arBlNotifyParty1Address1;
    private String arBlNotifyParty2Address1;
    private String arBlNotifyParty1ContactNo1;
    private String arBlNotifyParty2ContactNo1;
    /**
     * Ten flex strings, five flex dates, ten flex doubles and five flex longs follow; this class
     * gives them no meaning and applies no format.
     */
    private String arBlFlexString01;
    private String arBlFlexString02;
    private String arBlFlexString03;
    private String arBlFlexString04;
    private String arBlFlexString05;
    private String arBlFlexString06;
    private String arBlFlexString07;
    private String arBlFlexString08;
    private String arBlFlexString09;
    private String arBlFlexString10;
    private Date arBlFlexDate01;
    private Date arBlFlexDate02;
    private Date arBlFlexDate03;
    private Date arBlFlexDate04;
    private Date arBlFlexDate05;
    private Double arBlFlexDouble01;
    private Double arBlFlexDouble02;
    private Double arBlFlexDouble03;
    private Double arBlFlexDouble04;
    private Double arBlFlexDouble05;
    private Double arBlFlexDouble06;
    private Double arBlFlexDouble07;
    private Double arBlFlexDouble08;
    private Double arBlFlexDouble09;
    private Double arBlFlexDouble10;
    private Long arBlFlexLong01;
    private Long arBlFlexLong02;
    private Long arBlFlexLong03;
    private Long arBlFlexLong04;
    private Long arBlFlexLong05;
    /**
     * Audit fields; no code here stamps them, so they hold whatever the caller sets.
     */
    private Date arBlCreated;
    private String arBlCreator;
    private Date arBlChanged;
    private String arBlChanger;
    /**
     * Held as a direct object reference rather than as an id string or key like most other
     * references in this class.
     */
    private Complex arBlComplex;
    /**
     * Raw Sets: the compiler checks no element type, so callers must cast whatever they read out.
     */
    private Set arBlArItems;
    private Set arBlArReleases;

    /**
     * Returns the boxed key itself, so the result is null for an instance whose key has not been
     * assigned.
     */
    public Serializable getPrimaryKey() {
        return this.getArBlGkey();
    }

    // ----------------------------------------------------
    // persistence helpers
    // ----------------------------------------------------
    public boolean equals(Object other) {
        // Same reference short-circuits to true, which is also the only way two keyless instances
        // compare equal.
        if (this == other)
            return true;
        Object id = this.getArBlGkey();
        // A null key makes the instance unequal to every other object, since without a key there
        // is nothing to compare.
        if (id == null)
            return false;
        // instanceof accepts any subclass, so instances of two different subclasses sharing a key
        // compare equal; it also yields false for a null argument.
        if (!(other instanceof ArchiveBillOfLadingHbr))
            return false;
        ArchiveBillOfLadingHbr that = (ArchiveBillOfLadingHbr) other;
        // Compares by value through Long.equals: keys 42L and 42L match even as separate Long
        // objects, while a null key on the other side gives false.
        return id.equals(that.getArBlGkey());
    }

    public int hashCode() {
        // Mirrors equals: keyed instances hash by key and keyless ones by identity, so equal
        // objects always land on equal hashes.
        Object id = this.getArBlGkey();
        // Keyless fallback; once setArBlGkey assigns a key the hash switches to the key's hash,
        // for 42L that is 42 ^ (42 >>> 32) = 42, so an instance added to a HashSet before keying
        // sits under its old hash.
        if (id == null)
            return System.identityHashCode(this);
        else
            return id.hashCode();
    }

    // ----------------------------------------------------
    // property helpers
    // ----------------------------------------------------

    public Long getArBlGkey() {
        // equals, hashCode and getPrimaryKey read the key through this getter rather than the
        // field, so a subclass overriding it changes identity as well.
        return this.arBlGkey;
    }

    /**
     * Changing the key changes both equality and hash of this instance; one already held in a
     * hash-based collection keeps its old position.
     */
    public void setArBlGkey(Long arBlGkey) {
        this.arBlGkey = arBlGkey;
    }

    /**
     * Returns the stored value unchanged, with no fallback to arBlOriginalBlGkey when it is null.
     */
    public Long getArBlOriginalGkey() {
        return this.arBlOriginalGkey;
    }

     public void setArBlOriginalGkey(Long arBlOriginalGkey) {
        this.arBlOriginalGkey = arBlOriginalGkey;
    }

    /**
     * Returns the stored Date object itself, so mutating it through the result changes this record
     * too.
     */
    public Date getArBlArchiveDate() {
        return this.arBlArchiveDate;
    }

     /**
      * Stores the caller's Date by reference without copying; later changes to that Date show up
      * here.
      */
     public void setArBlArchiveDate(Date arBlArchiveDate) {
        this.arBlArchiveDate = arBlArchiveDate;
    }

    public String getArBlNbr() {
        return this.arBlNbr;
    }

     public void setArBlNbr(String arBlNbr) {
        this.arBlNbr = arBlNbr;
    }

    public Long getArBlGid() {
        return this.arBlGid;
    }

     public void setArBlGid(Long arBlGid) {
        this.arBlGid = arBlGid;
    }

    /**
     * May return null; no default category is supplied.
     */
    public UnitCategoryEnum getArBlCategory() {
        return this.arBlCategory;
    }

     public void setArBlCategory(UnitCategoryEnum arBlCategory) {
        this.arBlCategory = arBlCategory;
    }

    public String getArBlPin() {
        return this.arBlPin;
    }

     public void setArBlPin(String arBlPin) {
        this.arBlPin = arBlPin;
    }

    public String getArBlLineOperatorId() {
        return this.arBlLineOperatorId;
    }

     public void setArBlLineOperatorId(String arBlLineOperatorId) {
        this.arBlLineOperatorId = arBlLineOperatorId;
    }

    public String getArBlObsoleteConsigneeName() {
        return this.arBlObsoleteConsigneeName;
    }

     public void setArBlObsoleteConsigneeName(String arBlObsoleteConsigneeName) {
        this.arBlObsoleteConsigneeName = arBlObsoleteConsigneeName;
    }

    public String getArBlObsoleteShipperName() {
        return this.arBlObsoleteShipperName;
    }

     public void setArBlObsoleteShipperName(String arBlObsoleteShipperName) {
        this.arBlObsoleteShipperName = arBlObsoleteShipperName;
    }

    public String getArBlConsigneeId() {
        return this.arBlConsigneeId;
    }

     public void setArBlConsigneeId(String arBlConsigneeId) {
        this.arBlConsigneeId = arBlConsigneeId;
    }

    public String getArBlShipperId() {
        return this.arBlShipperId;
    }

     public void setArBlShipperId(String arBlShipperId) {
        this.arBlShipperId = arBlShipperId;
    }

    public String getArBlAgentId() {
        return this.arBlAgentId;
    }

     public void setArBlAgentId(String arBlAgentId) {
        this.arBlAgentId = arBlAgentId;
    }

    public String getArBlBondTruckingCompanyId() {
        return this.arBlBondTruckingCompanyId;
    }

     public void setArBlBondTruckingCompanyId(String arBlBondTruckingCompanyId) {
        this.arBlBondTruckingCompanyId = arBlBondTruckingCompanyId;
    }

    public String getArBlExamId() {
        return this.arBlExamId;
    }

     public void setArBlExamId(String arBlExamId) {
        this.arBlExamId = arBlExamId;
    }

    public String getArBlInbondId() {
        return this.arBlInbondId;
    }

     public void setArBlInbondId(String arBlInbondId) {
        this.arBlInbondId = arBlInbondId;
    }

    /**
     * Facility and phase ids are plain strings set independently of the carrier visit key and id.
     */
    public String getArBlCvFcyId() {
        return this.arBlCvFcyId;
    }

     public void setArBlCvFcyId(String arBlCvFcyId) {
        this.arBlCvFcyId = arBlCvFcyId;
    }

    public String getArBlCvPhaseId() {
        return this.arBlCvPhaseId;
    }

     public void setArBlCvPhaseId(String arBlCvPhaseId) {
        this.arBlCvPhaseId = arBlCvPhaseId;
    }

    /**
     * Returns only the key; no lookup of the visit happens here.
     */
    public Long getArBlCarrierVisitGkey() {
        return this.arBlCarrierVisitGkey;
    }

     public void setArBlCarrierVisitGkey(Long arBlCarrierVisitGkey) {
        this.arBlCarrierVisitGkey = arBlCarrierVisitGkey;
    }

    public String getArBlCarrierVisitId() {
        return this.arBlCarrierVisitId;
    }

     public void setArBlCarrierVisitId(String arBlCarrierVisitId) {
        this.arBlCarrierVisitId = arBlCarrierVisitId;
    }

    public String getArBlPolId() {
        return this.arBlPolId;
    }

     public void setArBlPolId(String arBlPolId) {
        this.arBlPolId = arBlPolId;
    }

    public String getArBlPod1Id() {
        return this.arBlPod1Id;
    }

     public void setArBlPod1Id(String arBlPod1Id) {
        this.arBlPod1Id = arBlPod1Id;
    }

    public String getArBlPod2Id() {
        return this.arBlPod2Id;
    }

     public void setArBlPod2Id(String arBlPod2Id) {
        this.arBlPod2Id = arBlPod2Id;
    }

    public String getArBlBondedDestinationId() {
        return this.arBlBondedDestinationId;
    }

     public void setArBlBondedDestinationId(String arBlBondedDestinationId) {
        this.arBlBondedDestinationId = arBlBondedDestinationId;
    }

    public Long getArBlOriginalBlGkey() {
        return this.arBlOriginalBlGkey;
    }

     public void setArBlOriginalBlGkey(Long arBlOriginalBlGkey) {
        this.arBlOriginalBlGkey = arBlOriginalBlGkey;
    }

    public String getArBlOriginalBlNbr() {
        return this.arBlOriginalBlNbr;
    }

     public void setArBlOriginalBlNbr(String arBlOriginalBlNbr) {
        this.arBlOriginalBlNbr = arBlOriginalBlNbr;
    }

    public BLTypeEnum getArBlType() {
        return this.arBlType;
    }

     public void setArBlType(BLTypeEnum arBlType) {
        this.arBlType = arBlType;
    }

    public String getArBlOrigin() {
        return this.arBlOrigin;
    }

     public void setArBlOrigin(String arBlOrigin) {
        this.arBlOrigin = arBlOrigin;
    }

    public String getArBlDestination() {
        return this.arBlDestination;
    }

     public void setArBlDestination(String arBlDestination) {
        this.arBlDestination = arBlDestination;
    }

    public String getArBlNotes() {
        return this.arBlNotes;
    }

     public void setArBlNotes(String arBlNotes) {
        this.arBlNotes = arBlNotes;
    }

    public Double getArBlManifestedQty() {
        return this.arBlManifestedQty;
    }

     /**
      * Accepts any value, including negative numbers or NaN, since no range check is made.
      */
     public void setArBlManifestedQty(Double arBlManifestedQty) {
        this.arBlManifestedQty = arBlManifestedQty;
    }

    public String getArBlMnftBlSeqNbr() {
        return this.arBlMnftBlSeqNbr;
    }

     public void setArBlMnftBlSeqNbr(String arBlMnftBlSeqNbr) {
        this.arBlMnftBlSeqNbr = arBlMnftBlSeqNbr;
    }

    /**
     * Returns null when unset, not FALSE.
     */
    public Boolean getArBlIsDirect() {
        return this.arBlIsDirect;
    }

     public void setArBlIsDirect(Boolean arBlIsDirect) {
        this.arBlIsDirect = arBlIsDirect;
    }

    public Double getArBlReleasedQty() {
        return this.arBlReleasedQty;
    }

     /**
      * No check against the manifested quantity; a released amount above it is stored as given.
      */
     public void setArBlReleasedQty(Double arBlReleasedQty) {
        this.arBlReleasedQty = arBlReleasedQty;
    }

    public String getArBlNotifyParty1Name() {
        return this.arBlNotifyParty1Name;
    }

     public void setArBlNotifyParty1Name(String arBlNotifyParty1Name) {
        this.arBlNotifyParty1Name = arBlNotifyParty1Name;
    }

    public String getArBlNotifyParty2Name() {
        return this.arBlNotifyParty2Name;
    }

     public void setArBlNotifyParty2Name(String arBlNotifyParty2Name) {
        this.arBlNotifyParty2Name = arBlNotifyParty2Name;
    }

    public String getArBlNotifyParty1Address1() {
        return this.arBlNotifyParty1Address1;
    }

     public void setArBlNotifyParty1Address1(String arBlNotifyParty1Address1) {
        this.arBlNotifyParty1Address1 = arBlNotifyParty1Address1;
    }

    public String getArBlNotifyParty2Address1() {
        return this.arBlNotifyParty2Address1;
    }

     public void setArBlNotifyParty2Address1(String arBlNotifyParty2Address1) {
        this.arBlNotifyParty2Address1 = arBlNotifyParty2Address1;
    }

    public String getArBlNotifyParty1ContactNo1() {
        return this.arBlNotifyParty1ContactNo1;
    }

     public void setArBlNotifyParty1ContactNo1(String arBlNotifyParty1ContactNo1) {
        this.arBlNotifyParty1ContactNo1 = arBlNotifyParty1ContactNo1;
    }

    public String getArBlNotifyParty2ContactNo1() {
        return this.arBlNotifyParty2ContactNo1;
    }

     public void setArBlNotifyParty2ContactNo1(String arBlNotifyParty2ContactNo1) {
        this.arBlNotifyParty2ContactNo1 = arBlNotifyParty2ContactNo1;
    }

    /**
     * Flex getters and setters like this one pass values straight through, with no length limit or
     * trimming.
     */
    public String getArBlFlexString01() {
        return this.arBlFlexString01;
    }

     public void setArBlFlexString01(String arBlFlexString01) {
        this.arBlFlexString01 = arBlFlexString01;
    }

    public String getArBlFlexString02() {
        return this.arBlFlexString02;
    }

     public void setArBlFlexString02(String arBlFlexString02) {
        this.arBlFlexString02 = arBlFlexString02;
    }

    public String getArBlFlexString03() {
        return this.arBlFlexString03;
    }

     public void setArBlFlexString03(String arBlFlexString03) {
        this.arBlFlexString03 = arBlFlexString03;
    }

    public String getArBlFlexString04() {
        return this.arBlFlexString04;
    }

     public void setArBlFlexString04(String arBlFlexString04) {
        this.arBlFlexString04 = arBlFlexString04;
    }

    public String getArBlFlexString05() {
        return this.arBlFlexString05;
    }

     public void setArBlFlexString05(String arBlFlexString05) {
        this.arBlFlexString05 = arBlFlexString05;
    }

    public String getArBlFlexString06() {
        return this.arBlFlexString06;
    }

     public void setArBlFlexString06(String arBlFlexString06) {
        this.arBlFlexString06 = arBlFlexString06;
    }

    public String getArBlFlexString07() {
        return this.arBlFlexString07;
    }

     public void setArBlFlexString07(String arBlFlexString07) {
        this.arBlFlexString07 = arBlFlexString07;
    }

    public String getArBlFlexString08() {
        return this.arBlFlexString08;
    }

     public void setArBlFlexString08(String arBlFlexString08) {
        this.arBlFlexString08 = arBlFlexString08;
    }

    public String getArBlFlexString09() {
        return this.arBlFlexString09;
    }

     public void setArBlFlexString09(String arBlFlexString09) {
        this.arBlFlexString09 = arBlFlexString09;
    }

    public String getArBlFlexString10() {
        return this.arBlFlexString10;
    }

     public void setArBlFlexString10(String arBlFlexString10) {
        this.arBlFlexString10 = arBlFlexString10;
    }

    /**
     * As with the archive date, flex dates are shared by reference with callers.
     */
    public Date getArBlFlexDate01() {
        return this.arBlFlexDate01;
    }

     public void setArBlFlexDate01(Date arBlFlexDate01) {
        this.arBlFlexDate01 = arBlFlexDate01;
    }

    public Date getArBlFlexDate02() {
        return this.arBlFlexDate02;
    }

     public void setArBlFlexDate02(Date arBlFlexDate02) {
        this.arBlFlexDate02 = arBlFlexDate02;
    }

    public Date getArBlFlexDate03() {
        return this.arBlFlexDate03;
    }

     public void setArBlFlexDate03(Date arBlFlexDate03) {
        this.arBlFlexDate03 = arBlFlexDate03;
    }

    public Date getArBlFlexDate04() {
        return this.arBlFlexDate04;
    }

     public void setArBlFlexDate04(Date arBlFlexDate04) {
        this.arBlFlexDate04 = arBlFlexDate04;
    }

    public Date getArBlFlexDate05() {
        return this.arBlFlexDate05;
    }

     public void setArBlFlexDate05(Date arBlFlexDate05) {
        this.arBlFlexDate05 = arBlFlexDate05;
    }

    /**
     * Flex doubles may be null, so callers needing a primitive must test for null first.
     */
    public Double getArBlFlexDouble01() {
        return this.arBlFlexDouble01;
    }

     public void setArBlFlexDouble01(Double arBlFlexDouble01) {
        this.arBlFlexDouble01 = arBlFlexDouble01;
    }

    public Double getArBlFlexDouble02() {
        return this.arBlFlexDouble02;
    }

     public void setArBlFlexDouble02(Double arBlFlexDouble02) {
        this.arBlFlexDouble02 = arBlFlexDouble02;
    }

    public Double getArBlFlexDouble03() {
        return this.arBlFlexDouble03;
    }

     public void setArBlFlexDouble03(Double arBlFlexDouble03) {
        this.arBlFlexDouble03 = arBlFlexDouble03;
    }

    public Double getArBlFlexDouble04() {
        return this.arBlFlexDouble04;
    }

     public void setArBlFlexDouble04(Double arBlFlexDouble04) {
        this.arBlFlexDouble04 = arBlFlexDouble04;
    }

    public Double getArBlFlexDouble05() {
        return this.arBlFlexDouble05;
    }

     public void setArBlFlexDouble05(Double arBlFlexDouble05) {
        this.arBlFlexDouble05 = arBlFlexDouble05;
    }

    public Double getArBlFlexDouble06() {
        return this.arBlFlexDouble06;
    }

     public void setArBlFlexDouble06(Double arBlFlexDouble06) {
        this.arBlFlexDouble06 = arBlFlexDouble06;
    }

    public Double getArBlFlexDouble07() {
        return this.arBlFlexDouble07;
    }

     public void setArBlFlexDouble07(Double arBlFlexDouble07) {
        this.arBlFlexDouble07 = arBlFlexDouble07;
    }

    public Double getArBlFlexDouble08() {
        return this.arBlFlexDouble08;
    }

     public void setArBlFlexDouble08(Double arBlFlexDouble08) {
        this.arBlFlexDouble08 = arBlFlexDouble08;
    }

    public Double getArBlFlexDouble09() {
        return this.arBlFlexDouble09;
    }

     public void setArBlFlexDouble09(Double arBlFlexDouble09) {
        this.arBlFlexDouble09 = arBlFlexDouble09;
    }

    public Double getArBlFlexDouble10() {
        return this.arBlFlexDouble10;
    }

     public void setArBlFlexDouble10(Double arBlFlexDouble10) {
        this.arBlFlexDouble10 = arBlFlexDouble10;
    }

    /**
     * Flex longs hold any Long value, and null when unset.
     */
    public Long getArBlFlexLong01() {
        return this.arBlFlexLong01;
    }

     public void setArBlFlexLong01(Long arBlFlexLong01) {
        this.arBlFlexLong01 = arBlFlexLong01;
    }

    public Long getArBlFlexLong02() {
        return this.arBlFlexLong02;
    }

     public void setArBlFlexLong02(Long arBlFlexLong02) {
        this.arBlFlexLong02 = arBlFlexLong02;
    }

    public Long getArBlFlexLong03() {
        return this.arBlFlexLong03;
    }

     public void setArBlFlexLong03(Long arBlFlexLong03) {
        this.arBlFlexLong03 = arBlFlexLong03;
    }

    public Long getArBlFlexLong04() {
        return this.arBlFlexLong04;
    }

     public void setArBlFlexLong04(Long arBlFlexLong04) {
        this.arBlFlexLong04 = arBlFlexLong04;
    }

    public Long getArBlFlexLong05() {
        return this.arBlFlexLong05;
    }

     public void setArBlFlexLong05(Long arBlFlexLong05) {
        this.arBlFlexLong05 = arBlFlexLong05;
    }

    public Date getArBlCreated() {
        return this.arBlCreated;
    }

     /**
      * No automatic timestamp: the stored value is exactly what the caller passes, including null.
      */
     public void setArBlCreated(Date arBlCreated) {
        this.arBlCreated = arBlCreated;
    }

    public String getArBlCreator() {
        return this.arBlCreator;
    }

     public void setArBlCreator(String arBlCreator) {
        this.arBlCreator = arBlCreator;
    }

    public Date getArBlChanged() {
        return this.arBlChanged;
    }

     /**
      * Stored as given; the class never updates it when other setters run.
      */
     public void setArBlChanged(Date arBlChanged) {
        this.arBlChanged = arBlChanged;
    }

    public String getArBlChanger() {
        return this.arBlChanger;
    }

     public void setArBlChanger(String arBlChanger) {
        this.arBlChanger = arBlChanger;
    }

    public Complex getArBlComplex() {
        return this.arBlComplex;
    }

     /**
      * Replaces the reference; nothing validates or copies the Complex.
      */
     public void setArBlComplex(Complex arBlComplex) {
        this.arBlComplex = arBlComplex;
    }

    /**
     * Returns the live Set, so adding to or removing from the result changes this record's
     * collection directly.
     */
    public Set getArBlArItems() {
        return this.arBlArItems;
    }

     /**
      * Adopts the given Set as is; a null argument leaves the property null rather than empty.
      */
     public void setArBlArItems(Set arBlArItems) {
        this.arBlArItems = arBlArItems;
    }

    /**
     * Returns the live Set, so changes made through the result act on this record's collection.
     */
    public Set getArBlArReleases() {
        return this.arBlArReleases;
    }

     /**
      * No element-type check is made, so a Set holding any objects is accepted.
      */
     public void setArBlArReleases(Set arBlArReleases) {
        this.arBlArReleases = arBlArReleases;
    }

}
