/*
 * Holds an archived copy of one bill-of-lading item as an abstract persistent entity built on
 * HibernatingEntity. It keeps its own key, the key of the item it was copied from, and an archive
 * date. It also carries descriptive, quantity, package and piece measurement fields, generic flex
 * slots and audit stamps, plus links to an archived bill, a set of damages and reefer
 * requirements. Identity rests only on arBlitemGkey: getPrimaryKey, equals and hashCode all read
 * it through its getter. An object without a key falls back to reference identity. Every other
 * member is a plain accessor that stores or returns a reference with no checks, copies or derived
 * values.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.units.ReeferRqmnts;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * archive bl item
 */

public abstract class ArchiveBlItemHbr extends HibernatingEntity implements Serializable
{
    /**
     * Sole basis of identity for this entity. While it is null, equals treats the object as equal
     * only to itself and hashCode uses the identity hash, so unsaved instances never merge in sets
     * or maps.
     */
    private Long arBlitemGkey;
    /**
     * Kept apart from arBlitemGkey and ignored by equals and hashCode, so two archive rows holding
     * the same original key still count as different objects.
     */
    private Long arBlitemOriginalGkey;
    /**
     * Stored as a mutable Date and handed out by reference, so changing the returned Date changes
     * this entity's state without calling the setter.
     */
    private Date arBlitemArchiveDate;

    /**
     * Descriptive item fields from here on are independent values with no validation, trimming or
     * cross-checks in this class.
     */
    private String arBlitemNbr;
    private Long arBlitemSeq;
    private String arBlitemCustomerOrderNbr;
    private String arBlitemCustomerProductNbr;
    private String arBlitemCommodityNote;
    private String arBlitemCommodityId;
    private String arBlitemProductTypeId;
    private String arBlitemDonatingItem;
    /**
     * Quantities and measures use boxed types, so null means "not recorded" rather than zero.
     * Callers that unbox must handle null first.
     */
    private Double arBlitemQuantity;
    private Double arBlitemWeightTotalKg;
    /**
     * The bulk flag and bulk unit are set separately. Nothing here requires a unit when the flag
     * is true or clears the unit when it is false.
     */
    private Boolean arBlitemIsBulk;
    private BulkUnitEnum arBlitemBulkUnit;
    private String arBlitemPackageTypeId;
    private Double arBlitemPackageWeightKg;
    /**
     * Dimensions carry their unit in the name: Cm for length, width and height, Cm3 for volume, Kg
     * for weight. The class never computes volume from the three sides, so a stored volume may
     * disagree with them.
     */
    private Double arBlitemPackageLengthCm;
    private Double arBlitemPackageWidthCm;
    private Double arBlitemPackageHeightCm;
    private Double arBlitemPackageVolumeCm3;
    /**
     * The value and its currency code are separate fields. Nothing links them, so a value can
     * exist with a null currency or the reverse.
     */
    private Double arBlitemPackageValue;
    private String arBlitemPackageValueCurrency;
    /**
     * Piece-level fields mirror the package-level ones above for a smaller unit. No ratio or total
     * between pieces and packages is derived or enforced.
     */
    private Double arBlitemPieceQuantity;
    private String arBlitemPiecePackageTypeId;
    private Boolean arBlitemPieceIsBulk;
    private BulkUnitEnum arBlitemPieceBulkUnit;
    private Double arBlitemPieceWeightKg;
    private Double arBlitemPieceLengthCm;
    private Double arBlitemPieceWidthCm;
    private Double arBlitemPieceHeightCm;
    private String arBlitemMarksAndNumbers;
    private String arBlitemBrand;
    private String arBlitemModel;
    private String arBlitemNotes;
    private Boolean arBlItemIsDirect;

    /**
     * Generic flex slots: ten strings, five dates, ten doubles and five longs. This class gives
     * them no meaning, default or constraint.
     */
    private String arBlitemFlexString01;
    private String arBlitemFlexString02;
    private String arBlitemFlexString03;
    private String arBlitemFlexString04;
    private String arBlitemFlexString05;
    private String arBlitemFlexString06;
    private String arBlitemFlexString07;
    private String arBlitemFlexString08;
    private String arBlitemFlexString09;
    private String arBlitemFlexString10;
    private Date arBlitemFlexDate01;
    private Date arBlitemFlexDate02;
    private Date arBlitemFlexDate03;
    private Date arBlitemFlexDate04;
    private Date arBlitemFlexDate05;
    private Double arBlitemFlexDouble01;
    private Double arBlitemFlexDouble02;
    private Double arBlitemFlexDouble03;
    private Double arBlitemFlexDouble04;
    private Double arBlitemFlexDouble05;
    private Double arBlitemFlexDouble06;
    private Double arBlitemFlexDouble07;
    private Double arBlitemFlexDouble08;
    private Double arBlitemFlexDouble09;
    private Double arBlitemFlexDouble10;
    private Long arBlitemFlexLong01;
    private Long arBlitemFlexLong02;
    private Long arBlitemFlexLong03;
    private Long arBlitemFlexLong04;
    private Long arBlitemFlexLong05;

    /**
     * Audit stamps for creation and last change. No code here fills them, so they hold whatever
     * the caller or persistence layer assigns.
     */
    private Date arBlitemCreated;
    private String arBlitemCreator;
    private Date arBlitemChanged;
    private String arBlitemChanger;

    //relationships
    private ArchiveBillOfLading arBlitemArBl;
    /**
     * Raw Set with no element type. Elements are not checked here, so readers must cast whatever
     * the collection holds.
     */
    private Set arBlitemArDamages;
    /**
     * Single reference to reefer requirements. Null simply means none is attached. This class
     * neither creates nor copies the object.
     */
    private ReeferRqmnts arBlitemReeferRqmnts;


    /**
     * @see HibernatingEntity#getPrimaryKey()
     */
    public Serializable getPrimaryKey() {
        // Returns the boxed key as the persistence primary key, which is null before a key is
        // assigned.
        return getArBlitemGkey();
    }

    /**
     * @see Object#equals(Object)
     */
    public boolean equals(final Object other) {

        // The reference check comes first so that an unsaved object, whose key is null, still
        // equals itself.
        if (this == other) {
            return true;
        }

        // Reads the key through the getter rather than the field, so a subclass override of
        // getArBlitemGkey decides identity for both sides of the comparison.
        final Object id = getArBlitemGkey();

        // With no key, no other object can match, even one with identical field values. Two fresh,
        // unsaved copies of the same item are therefore unequal.
        if (id == null) {
            return false;
        }
        // instanceof accepts any subclass and rejects null. For example, two subclass instances
        // that both hold key 42 are equal even if every other field differs.
        if (!(other instanceof ArchiveBlItemHbr)) {
            return false;
        }

        final ArchiveBlItemHbr that = (ArchiveBlItemHbr) other;
        // Long.equals compares values, not boxes, so separately boxed keys of 42 match. If the
        // other object's key is null, the result is false.
        return id.equals(that.getArBlitemGkey());
    }

    /**
     * @see Object#hashCode()
     */
    public int hashCode() {
        // Uses the same getter as equals, so objects that compare equal by key always produce the
        // same hash.
        final Object id = getArBlitemGkey();
        // An unsaved object hashes by identity, and once a key is set it hashes by the key's
        // value. Set the key before putting the object in a hash-based collection, or it may not
        // be found there afterwards.
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getArBlitemGkey() {
        return arBlitemGkey;
    }

    /**
     * Assigning or replacing the key changes this object's equality and hash, since both depend
     * only on it.
     */
    public void setArBlitemGkey(Long arBlitemGkey) {
        this.arBlitemGkey = arBlitemGkey;
    }

    public Long getArBlitemOriginalGkey() {
        return arBlitemOriginalGkey;
    }

    /**
     * Only stores the value. Nothing checks that it refers to an existing item or differs from
     * arBlitemGkey.
     */
    public void setArBlitemOriginalGkey(Long arBlitemOriginalGkey) {
        this.arBlitemOriginalGkey = arBlitemOriginalGkey;
    }

    public Date getArBlitemArchiveDate() {
        return arBlitemArchiveDate;
    }

    /**
     * Keeps the caller's Date reference rather than a copy, so later changes the caller makes to
     * that Date show through here.
     */
    public void setArBlitemArchiveDate(Date arBlitemArchiveDate) {
        this.arBlitemArchiveDate = arBlitemArchiveDate;
    }

    public String getArBlitemNbr() {
        return arBlitemNbr;
    }

    public void setArBlitemNbr(String arBlitemNbr) {
        this.arBlitemNbr = arBlitemNbr;
    }

    public Long getArBlitemSeq() {
        return arBlitemSeq;
    }

    /**
     * Sequence is a boxed Long with no ordering or uniqueness check in this class.
     */
    public void setArBlitemSeq(Long arBlitemSeq) {
        this.arBlitemSeq = arBlitemSeq;
    }

    public String getArBlitemCustomerOrderNbr() {
        return arBlitemCustomerOrderNbr;
    }

    public void setArBlitemCustomerOrderNbr(String arBlitemCustomerOrderNbr) {
        this.arBlitemCustomerOrderNbr = arBlitemCustomerOrderNbr;
    }

    public String getArBlitemCustomerProductNbr() {
        return arBlitemCustomerProductNbr;
    }

    public void setArBlitemCustomerProductNbr(String arBlitemCustomerProductNbr) {
        this.arBlitemCustomerProductNbr = arBlitemCustomerProductNbr;
    }

    public String getArBlitemCommodityNote() {
        return arBlitemCommodityNote;
    }

    public void setArBlitemCommodityNote(String arBlitemCommodityNote) {
        this.arBlitemCommodityNote = arBlitemCommodityNote;
    }

    public String getArBlitemCommodityId() {
        return arBlitemCommodityId;
    }

    public void setArBlitemCommodityId(String arBlitemCommodityId) {
        this.arBlitemCommodityId = arBlitemCommodityId;
    }

    public String getArBlitemProductTypeId() {
        return arBlitemProductTypeId;
    }

    public void setArBlitemProductTypeId(String arBlitemProductTypeId) {
        this.arBlitemProductTypeId = arBlitemProductTypeId;
    }

    public String getArBlitemDonatingItem() {
        return arBlitemDonatingItem;
    }

    public void setArBlitemDonatingItem(String arBlitemDonatingItem) {
        this.arBlitemDonatingItem = arBlitemDonatingItem;
    }

    public Double getArBlitemQuantity() {
        return arBlitemQuantity;
    }

    /**
     * The quantity is stored as given. Zero, negative or null values are accepted unchanged.
     */
    public void setArBlitemQuantity(Double arBlitemQuantity) {
        this.arBlitemQuantity = arBlitemQuantity;
    }

    public Double getArBlitemWeightTotalKg() {
        return arBlitemWeightTotalKg;
    }

    /**
     * The total weight is not derived from piece or package weights, so it can disagree with them.
     */
    public void setArBlitemWeightTotalKg(Double arBlitemWeightTotalKg) {
        this.arBlitemWeightTotalKg = arBlitemWeightTotalKg;
    }

    public Boolean getArBlitemIsBulk() {
        return arBlitemIsBulk;
    }

    public void setArBlitemIsBulk(Boolean arBlitemIsBulk) {
        this.arBlitemIsBulk = arBlitemIsBulk;
    }

    public BulkUnitEnum getArBlitemBulkUnit() {
        return arBlitemBulkUnit;
    }

    /**
     * Any BulkUnitEnum constant or null is accepted, whatever arBlitemIsBulk holds.
     */
    public void setArBlitemBulkUnit(BulkUnitEnum arBlitemBulkUnit) {
        this.arBlitemBulkUnit = arBlitemBulkUnit;
    }

    public String getArBlitemPackageTypeId() {
        return arBlitemPackageTypeId;
    }

    public void setArBlitemPackageTypeId(String arBlitemPackageTypeId) {
        this.arBlitemPackageTypeId = arBlitemPackageTypeId;
    }

    public Double getArBlitemPackageWeightKg() {
        return arBlitemPackageWeightKg;
    }

    public void setArBlitemPackageWeightKg(Double arBlitemPackageWeightKg) {
        this.arBlitemPackageWeightKg = arBlitemPackageWeightKg;
    }

    public Double getArBlitemPackageLengthCm() {
        return arBlitemPackageLengthCm;
    }

    public void setArBlitemPackageLengthCm(Double arBlitemPackageLengthCm) {
        this.arBlitemPackageLengthCm = arBlitemPackageLengthCm;
    }

    public Double getArBlitemPackageWidthCm() {
        return arBlitemPackageWidthCm;
    }

    public void setArBlitemPackageWidthCm(Double arBlitemPackageWidthCm) {
        this.arBlitemPackageWidthCm = arBlitemPackageWidthCm;
    }

    public Double getArBlitemPackageHeightCm() {
        return arBlitemPackageHeightCm;
    }

    public void setArBlitemPackageHeightCm(Double arBlitemPackageHeightCm) {
        this.arBlitemPackageHeightCm = arBlitemPackageHeightCm;
    }

    public Double getArBlitemPackageVolumeCm3() {
        return arBlitemPackageVolumeCm3;
    }

    /**
     * Overwrites the stored volume only. Length, width and height stay as they were, and no
     * recalculation follows.
     */
    public void setArBlitemPackageVolumeCm3(Double arBlitemPackageVolumeCm3) {
        this.arBlitemPackageVolumeCm3 = arBlitemPackageVolumeCm3;
    }

    public Double getArBlitemPackageValue() {
        return arBlitemPackageValue;
    }

    public void setArBlitemPackageValue(Double arBlitemPackageValue) {
        this.arBlitemPackageValue = arBlitemPackageValue;
    }

    public String getArBlitemPackageValueCurrency() {
        return arBlitemPackageValueCurrency;
    }

    /**
     * The currency is kept as a free string. No format or code list is checked here.
     */
    public void setArBlitemPackageValueCurrency(String arBlitemPackageValueCurrency) {
        this.arBlitemPackageValueCurrency = arBlitemPackageValueCurrency;
    }

    public Double getArBlitemPieceQuantity() {
        return arBlitemPieceQuantity;
    }

    /**
     * Piece quantity is independent of arBlitemQuantity. Neither setter adjusts the other.
     */
    public void setArBlitemPieceQuantity(Double arBlitemPieceQuantity) {
        this.arBlitemPieceQuantity = arBlitemPieceQuantity;
    }

    public String getArBlitemPiecePackageTypeId() {
        return arBlitemPiecePackageTypeId;
    }

    public void setArBlitemPiecePackageTypeId(String arBlitemPiecePackageTypeId) {
        this.arBlitemPiecePackageTypeId = arBlitemPiecePackageTypeId;
    }

    public Boolean getArBlitemPieceIsBulk() {
        return arBlitemPieceIsBulk;
    }

    public void setArBlitemPieceIsBulk(Boolean arBlitemPieceIsBulk) {
        this.arBlitemPieceIsBulk = arBlitemPieceIsBulk;
    }

    public BulkUnitEnum getArBlitemPieceBulkUnit() {
        return arBlitemPieceBulkUnit;
    }

    /**
     * Like the package-level bulk unit, this is stored without regard to arBlitemPieceIsBulk.
     */
    public void setArBlitemPieceBulkUnit(BulkUnitEnum arBlitemPieceBulkUnit) {
        this.arBlitemPieceBulkUnit = arBlitemPieceBulkUnit;
    }

    public Double getArBlitemPieceWeightKg() {
        return arBlitemPieceWeightKg;
    }

    public void setArBlitemPieceWeightKg(Double arBlitemPieceWeightKg) {
        this.arBlitemPieceWeightKg = arBlitemPieceWeightKg;
    }

    public Double getArBlitemPieceLengthCm() {
        return arBlitemPieceLengthCm;
    }

    public void setArBlitemPieceLengthCm(Double arBlitemPieceLengthCm) {
        this.arBlitemPieceLengthCm = arBlitemPieceLengthCm;
    }

    public Double getArBlitemPieceWidthCm() {
        return arBlitemPieceWidthCm;
    }

    public void setArBlitemPieceWidthCm(Double arBlitemPieceWidthCm) {
        this.arBlitemPieceWidthCm = arBlitemPieceWidthCm;
    }

    public Double getArBlitemPieceHeightCm() {
        return arBlitemPieceHeightCm;
    }

    public void setArBlitemPieceHeightCm(Double arBlitemPieceHeightCm) {
        this.arBlitemPieceHeightCm = arBlitemPieceHeightCm;
    }

    public String getArBlitemMarksAndNumbers() {
        return arBlitemMarksAndNumbers;
    }

    public void setArBlitemMarksAndNumbers(String arBlitemMarksAndNumbers) {
        this.arBlitemMarksAndNumbers = arBlitemMarksAndNumbers;
    }

    public String getArBlitemBrand() {
        return arBlitemBrand;
    }

    public void setArBlitemBrand(String arBlitemBrand) {
        this.arBlitemBrand = arBlitemBrand;
    }

    public String getArBlitemModel() {
        return arBlitemModel;
    }

    public void setArBlitemModel(String arBlitemModel) {
        this.arBlitemModel = arBlitemModel;
    }

    public String getArBlitemNotes() {
        return arBlitemNotes;
    }

    public void setArBlitemNotes(String arBlitemNotes) {
        this.arBlitemNotes = arBlitemNotes;
    }

    public Boolean getArBlItemIsDirect() {
        return arBlItemIsDirect;
    }

    /**
     * The accessor pair keeps the "BlItem" casing of its field, which differs from the rest of
     * this class.
     */
    public void setArBlItemIsDirect(Boolean arBlItemIsDirect) {
        this.arBlItemIsDirect = arBlItemIsDirect;
    }

    /**
     * The flex accessors from here on only read or write their slot, with no conversion between
     * the string, date, double and long groups.
     */
    public String getArBlitemFlexString01() {
        return arBlitemFlexString01;
    }

    public void setArBlitemFlexString01(String arBlitemFlexString01) {
        this.arBlitemFlexString01 = arBlitemFlexString01;
    }

    public String getArBlitemFlexString02() {
        return arBlitemFlexString02;
    }

    public void setArBlitemFlexString02(String arBlitemFlexString02) {
        this.arBlitemFlexString02 = arBlitemFlexString02;
    }

    public String getArBlitemFlexString03() {
        return arBlitemFlexString03;
    }

    public void setArBlitemFlexString03(String arBlitemFlexString03) {
        this.arBlitemFlexString03 = arBlitemFlexString03;
    }

    public String getArBlitemFlexString04() {
        return arBlitemFlexString04;
    }

    public void setArBlitemFlexString04(String arBlitemFlexString04) {
        this.arBlitemFlexString04 = arBlitemFlexString04;
    }

    public String getArBlitemFlexString05() {
        return arBlitemFlexString05;
    }

    public void setArBlitemFlexString05(String arBlitemFlexString05) {
        this.arBlitemFlexString05 = arBlitemFlexString05;
    }

    public String getArBlitemFlexString06() {
        return arBlitemFlexString06;
    }

    public void setArBlitemFlexString06(String arBlitemFlexString06) {
        this.arBlitemFlexString06 = arBlitemFlexString06;
    }

    public String getArBlitemFlexString07() {
        return arBlitemFlexString07;
    }

    public void setArBlitemFlexString07(String arBlitemFlexString07) {
        this.arBlitemFlexString07 = arBlitemFlexString07;
    }

    public String getArBlitemFlexString08() {
        return arBlitemFlexString08;
    }

    public void setArBlitemFlexString08(String arBlitemFlexString08) {
        this.arBlitemFlexString08 = arBlitemFlexString08;
    }

    public String getArBlitemFlexString09() {
        return arBlitemFlexString09;
    }

    public void setArBlitemFlexString09(String arBlitemFlexString09) {
        this.arBlitemFlexString09 = arBlitemFlexString09;
    }

    public String getArBlitemFlexString10() {
        return arBlitemFlexString10;
    }

    public void setArBlitemFlexString10(String arBlitemFlexString10) {
        this.arBlitemFlexString10 = arBlitemFlexString10;
    }

    /**
     * Flex date getters return the stored Date reference itself, so changing the result alters
     * this entity.
     */
    public Date getArBlitemFlexDate01() {
        return arBlitemFlexDate01;
    }

    public void setArBlitemFlexDate01(Date arBlitemFlexDate01) {
        this.arBlitemFlexDate01 = arBlitemFlexDate01;
    }

    public Date getArBlitemFlexDate02() {
        return arBlitemFlexDate02;
    }

    public void setArBlitemFlexDate02(Date arBlitemFlexDate02) {
        this.arBlitemFlexDate02 = arBlitemFlexDate02;
    }

    public Date getArBlitemFlexDate03() {
        return arBlitemFlexDate03;
    }

    public void setArBlitemFlexDate03(Date arBlitemFlexDate03) {
        this.arBlitemFlexDate03 = arBlitemFlexDate03;
    }

    public Date getArBlitemFlexDate04() {
        return arBlitemFlexDate04;
    }

    public void setArBlitemFlexDate04(Date arBlitemFlexDate04) {
        this.arBlitemFlexDate04 = arBlitemFlexDate04;
    }

    public Date getArBlitemFlexDate05() {
        return arBlitemFlexDate05;
    }

    public void setArBlitemFlexDate05(Date arBlitemFlexDate05) {
        this.arBlitemFlexDate05 = arBlitemFlexDate05;
    }

    /**
     * Flex doubles are boxed. A null slot must be checked before unboxing to a primitive.
     */
    public Double getArBlitemFlexDouble01() {
        return arBlitemFlexDouble01;
    }

    public void setArBlitemFlexDouble01(Double arBlitemFlexDouble01) {
        this.arBlitemFlexDouble01 = arBlitemFlexDouble01;
    }

    public Double getArBlitemFlexDouble02() {
        return arBlitemFlexDouble02;
    }

    public void setArBlitemFlexDouble02(Double arBlitemFlexDouble02) {
        this.arBlitemFlexDouble02 = arBlitemFlexDouble02;
    }

    public Double getArBlitemFlexDouble03() {
        return arBlitemFlexDouble03;
    }

    public void setArBlitemFlexDouble03(Double arBlitemFlexDouble03) {
        this.arBlitemFlexDouble03 = arBlitemFlexDouble03;
    }

    public Double getArBlitemFlexDouble04() {
        return arBlitemFlexDouble04;
    }

    public void setArBlitemFlexDouble04(Double arBlitemFlexDouble04) {
        this.arBlitemFlexDouble04 = arBlitemFlexDouble04;
    }

    public Double getArBlitemFlexDouble05() {
        return arBlitemFlexDouble05;
    }

    public void setArBlitemFlexDouble05(Double arBlitemFlexDouble05) {
        this.arBlitemFlexDouble05 = arBlitemFlexDouble05;
    }

    public Double getArBlitemFlexDouble06() {
        return arBlitemFlexDouble06;
    }

    public void setArBlitemFlexDouble06(Double arBlitemFlexDouble06) {
        this.arBlitemFlexDouble06 = arBlitemFlexDouble06;
    }

    public Double getArBlitemFlexDouble07() {
        return arBlitemFlexDouble07;
    }

    public void setArBlitemFlexDouble07(Double arBlitemFlexDouble07) {
        this.arBlitemFlexDouble07 = arBlitemFlexDouble07;
    }

    public Double getArBlitemFlexDouble08() {
        return arBlitemFlexDouble08;
    }

    public void setArBlitemFlexDouble08(Double arBlitemFlexDouble08) {
        this.arBlitemFlexDouble08 = arBlitemFlexDouble08;
    }

    public Double getArBlitemFlexDouble09() {
        return arBlitemFlexDouble09;
    }

    public void setArBlitemFlexDouble09(Double arBlitemFlexDouble09) {
        this.arBlitemFlexDouble09 = arBlitemFlexDouble09;
    }

    public Double getArBlitemFlexDouble10() {
        return arBlitemFlexDouble10;
    }

    public void setArBlitemFlexDouble10(Double arBlitemFlexDouble10) {
        this.arBlitemFlexDouble10 = arBlitemFlexDouble10;
    }

    /**
     * Flex longs follow the same plain store-and-return pattern as the other slots.
     */
    public Long getArBlitemFlexLong01() {
        return arBlitemFlexLong01;
    }

    public void setArBlitemFlexLong01(Long arBlitemFlexLong01) {
        this.arBlitemFlexLong01 = arBlitemFlexLong01;
    }

    public Long getArBlitemFlexLong02() {
        return arBlitemFlexLong02;
    }

    public void setArBlitemFlexLong02(Long arBlitemFlexLong02) {
        this.arBlitemFlexLong02 = arBlitemFlexLong02;
    }

    public Long getArBlitemFlexLong03() {
        return arBlitemFlexLong03;
    }

    public void setArBlitemFlexLong03(Long arBlitemFlexLong03) {
        this.arBlitemFlexLong03 = arBlitemFlexLong03;
    }

    public Long getArBlitemFlexLong04() {
        return arBlitemFlexLong04;
    }

    public void setArBlitemFlexLong04(Long arBlitemFlexLong04) {
        this.arBlitemFlexLong04 = arBlitemFlexLong04;
    }

    public Long getArBlitemFlexLong05() {
        return arBlitemFlexLong05;
    }

    public void setArBlitemFlexLong05(Long arBlitemFlexLong05) {
        this.arBlitemFlexLong05 = arBlitemFlexLong05;
    }

    public Date getArBlitemCreated() {
        return arBlitemCreated;
    }

    /**
     * The creation stamp is replaced by whatever is passed, including null. Nothing prevents
     * overwriting it after the first set.
     */
    public void setArBlitemCreated(Date arBlitemCreated) {
        this.arBlitemCreated = arBlitemCreated;
    }

    public String getArBlitemCreator() {
        return arBlitemCreator;
    }

    public void setArBlitemCreator(String arBlitemCreator) {
        this.arBlitemCreator = arBlitemCreator;
    }

    public Date getArBlitemChanged() {
        return arBlitemChanged;
    }

    /**
     * The change stamp is also left to the caller. Other setters in this class do not update it.
     */
    public void setArBlitemChanged(Date arBlitemChanged) {
        this.arBlitemChanged = arBlitemChanged;
    }

    public String getArBlitemChanger() {
        return arBlitemChanger;
    }

    public void setArBlitemChanger(String arBlitemChanger) {
        this.arBlitemChanger = arBlitemChanger;
    }

    public ArchiveBillOfLading getArBlitemArBl() {
        return arBlitemArBl;
    }

    /**
     * Sets only this side of the link. Nothing here adds this item to the archived bill's own
     * collections.
     */
    public void setArBlitemArBl(ArchiveBillOfLading arBlitemArBl) {
        this.arBlitemArBl = arBlitemArBl;
    }

    /**
     * Returns the live set, not a copy, so adding or removing elements through the result changes
     * this entity's damages directly.
     */
    public Set getArBlitemArDamages() {
        return arBlitemArDamages;
    }

    /**
     * Replaces the whole set reference. The previous set is neither cleared nor merged into the
     * new one.
     */
    public void setArBlitemArDamages(Set arBlitemArDamages) {
        this.arBlitemArDamages = arBlitemArDamages;
    }

    public ReeferRqmnts getArBlitemReeferRqmnts() {
        return arBlitemReeferRqmnts;
    }

    /**
     * Stores the reference as given. Passing null detaches any reefer requirements, and no other
     * object is notified.
     */
    public void setArBlitemReeferRqmnts(ReeferRqmnts arBlitemReeferRqmnts) {
        this.arBlitemReeferRqmnts = arBlitemReeferRqmnts;
    }
}
