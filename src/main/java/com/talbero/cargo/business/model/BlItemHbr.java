/*
 * Holds the stored state of one bill-of-lading item: its numbers, quantities, weights, package and
 * piece measures, free-text notes, generic flex values, audit stamps, and links to its bill of
 * lading, commodity, product and package types, another item, reefer requirements and two
 * collections. Each value sits in a nullable field that is read through a public getter and
 * written through a protected setter, so callers outside the package and its subclasses can only
 * read. Identity comes from the generated key alone: getPrimaryKey, equals and hashCode all read
 * getBlitemGkey, so an item behaves differently in comparisons and hash collections before and
 * after that key is assigned.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.BulkUnitEnum;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * Abstract, so it cannot be instantiated directly; only a concrete subclass can be. Every property
 * is an object wrapper rather than a primitive, so any of them can be null, and no method here
 * checks ranges, units or whether related values agree.
 */
public abstract class BlItemHbr extends com.talbero.framework.persistence.HibernatingEntity
    implements Serializable {

    /* Hibernate */
    public Serializable getPrimaryKey() {
        // Hands back the same value that equals and hashCode use, so the primary key is null for
        // as long as the gkey is unset.
        return getBlitemGkey();
    }

    /**
     * Equality rests on the gkey only, with no other field compared. Example: two distinct
     * instances that both hold gkey 42L are equal even if their numbers or weights differ, while
     * an instance with a null gkey equals nothing but itself.
     */
    public boolean equals(Object other) {
        // Reference check first, so an unkeyed item still equals itself and the reflexive rule
        // holds.
        if (this == other) {
            return true;
        }

        // Read through the getter rather than the field, so a subclass that overrides
        // getBlitemGkey also decides equality.
        Object id = getBlitemGkey();
        // A null key is treated as "not yet identified", so two unsaved items are never equal to
        // each other, even though both keys are null.
        if (id == null) {
            return false;

        } else if (!(other instanceof BlItemHbr)) {
            // Any instance of this class or a subclass passes the type check, so items of
            // different subclasses compare equal when their keys match; a null argument also ends
            // here, because instanceof is false for null.
            return false;
        }
        final BlItemHbr that = (BlItemHbr) other;
        // If the other item has a null key, Long.equals(null) returns false, which keeps the
        // result symmetric with the null check above.
        return id.equals(that.getBlitemGkey());
    }

    /**
     * Kept in step with equals: keyed items hash by their key and unkeyed items hash by identity.
     * The hash therefore changes when the gkey is first set, so an item should not be placed in a
     * HashSet or used as a HashMap key before it has a key and then keyed while it is still in
     * there, or later lookups will miss it.
     */
    public int hashCode() {
        Object id = getBlitemGkey();
        if (id != null) {
            return id.hashCode();
        }
        // Identity hash for an unkeyed item matches equals, which only makes such an item equal to
        // itself.
        return System.identityHashCode(this);
    }

    /**
     * The generated key that drives identity; null until something assigns it through the
     * protected setter.
     */
    public Long getBlitemGkey() {
        return _blitemGkey;
    }

    /**
     * Changing this value changes equals and hashCode for this instance, so it should not happen
     * while the item is held in a hash-based collection.
     */
    protected void setBlitemGkey(Long blitemGkey_) {
        _blitemGkey = blitemGkey_;
    }

    /**
     * Item number as a string, with no format or uniqueness check here.
     */
    public String getBlitemNbr() {
        return _blitemNbr;
    }

    protected void setBlitemNbr(String blitemNbr_) {
        _blitemNbr = blitemNbr_;
    }

    /**
     * Sequence value stored as a Long; nothing in this class assigns or orders it.
     */
    public Long getBlitemSeq() {
        return _blitemSeq;
    }

    protected void setBlitemSeq(Long blitemSeq_) {
        _blitemSeq = blitemSeq_;
    }

    public String getBlitemCustomerOrderNbr() {
        return _blitemCustomerOrderNbr;
    }

    protected void setBlitemCustomerOrderNbr(String blitemCustomerOrderNbr_) {
        _blitemCustomerOrderNbr = blitemCustomerOrderNbr_;
    }

    public String getBlitemCustomerProductNbr() {
        return _blitemCustomerProductNbr;
    }

    protected void setBlitemCustomerProductNbr(String blitemCustomerProductNbr_) {
        _blitemCustomerProductNbr = blitemCustomerProductNbr_;
    }

    /**
     * Quantity kept as a Double so fractional and null amounts are both possible; the class does
     * not tie it to the piece quantity or the total weight.
     */
    public Double getBlitemQuantity() {
        return _blitemQuantity;
    }

    protected void setBlitemQuantity(Double blitemQuantity_) {
        _blitemQuantity = blitemQuantity_;
    }

    /**
     * Total weight in kilograms as stored; it is not summed from package or piece weights here.
     */
    public Double getBlitemWeightTotalKg() {
        return _blitemWeightTotalKg;
    }

    protected void setBlitemWeightTotalKg(Double blitemWeightTotalKg_) {
        _blitemWeightTotalKg = blitemWeightTotalKg_;
    }

    /**
     * Three-state flag: true, false, or null when unset, so callers that unbox it to a boolean
     * must handle null first.
     */
    public Boolean getBlitemIsBulk() {
        return _blitemIsBulk;
    }

    protected void setBlitemIsBulk(Boolean blitemIsBulk_) {
        _blitemIsBulk = blitemIsBulk_;
    }

    /**
     * Unit for a bulk quantity; stored independently of the bulk flag, so a unit may be present
     * while the flag is false or null.
     */
    public BulkUnitEnum getBlitemBulkUnit() {
        return _blitemBulkUnit;
    }

    protected void setBlitemBulkUnit(BulkUnitEnum blitemBulkUnit_) {
        _blitemBulkUnit = blitemBulkUnit_;
    }

    /**
     * Start of the package-level measures, kept in kilograms and centimetres as the accessor names
     * state; each one is set and read on its own.
     */
    public Double getBlitemPackageWeightKg() {
        return _blitemPackageWeightKg;
    }

    protected void setBlitemPackageWeightKg(Double blitemPackageWeightKg_) {
        _blitemPackageWeightKg = blitemPackageWeightKg_;
    }

    public Double getBlitemPackageLengthCm() {
        return _blitemPackageLengthCm;
    }

    protected void setBlitemPackageLengthCm(Double blitemPackageLengthCm_) {
        _blitemPackageLengthCm = blitemPackageLengthCm_;
    }

    public Double getBlitemPackageWidthCm() {
        return _blitemPackageWidthCm;
    }

    protected void setBlitemPackageWidthCm(Double blitemPackageWidthCm_) {
        _blitemPackageWidthCm = blitemPackageWidthCm_;
    }

    public Double getBlitemPackageHeightCm() {
        return _blitemPackageHeightCm;
    }

    protected void setBlitemPackageHeightCm(Double blitemPackageHeightCm_) {
        _blitemPackageHeightCm = blitemPackageHeightCm_;
    }

    /**
     * Volume is a stored value, not computed from length, width and height. Example: a 50 by 40 by
     * 30 cm package would be 60000 cm3, but only if whoever sets the dimensions also sets this
     * field to match.
     */
    public Double getBlitemPackageVolumeCm3() {
        return _blitemPackageVolumeCm3;
    }

    protected void setBlitemPackageVolumeCm3(Double blitemPackageVolumeCm3_) {
        _blitemPackageVolumeCm3 = blitemPackageVolumeCm3_;
    }

    /**
     * Monetary value as a Double, paired with the currency string below; neither accessor checks
     * that the other is present.
     */
    public Double getBlitemPackageValue() {
        return _blitemPackageValue;
    }

    protected void setBlitemPackageValue(Double blitemPackageValue_) {
        _blitemPackageValue = blitemPackageValue_;
    }

    /**
     * Currency kept as free text with no code validation in this class.
     */
    public String getBlitemPackageValueCurrency() {
        return _blitemPackageValueCurrency;
    }

    protected void setBlitemPackageValueCurrency(String blitemPackageValueCurrency_) {
        _blitemPackageValueCurrency = blitemPackageValueCurrency_;
    }

    /**
     * Start of the piece-level group, which parallels the package-level group: quantity, bulk
     * flag, bulk unit, weight and three dimensions, but no volume or value.
     */
    public Double getBlitemPieceQuantity() {
        return _blitemPieceQuantity;
    }

    protected void setBlitemPieceQuantity(Double blitemPieceQuantity_) {
        _blitemPieceQuantity = blitemPieceQuantity_;
    }

    /**
     * Same three-state handling as the package bulk flag; the two flags are independent.
     */
    public Boolean getBlitemPieceIsBulk() {
        return _blitemPieceIsBulk;
    }

    protected void setBlitemPieceIsBulk(Boolean blitemPieceIsBulk_) {
        _blitemPieceIsBulk = blitemPieceIsBulk_;
    }

    public BulkUnitEnum getBlitemPieceBulkUnit() {
        return _blitemPieceBulkUnit;
    }

    protected void setBlitemPieceBulkUnit(BulkUnitEnum blitemPieceBulkUnit_) {
        _blitemPieceBulkUnit = blitemPieceBulkUnit_;
    }

    public Double getBlitemPieceWeightKg() {
        return _blitemPieceWeightKg;
    }

    protected void setBlitemPieceWeightKg(Double blitemPieceWeightKg_) {
        _blitemPieceWeightKg = blitemPieceWeightKg_;
    }

    public Double getBlitemPieceLengthCm() {
        return _blitemPieceLengthCm;
    }

    protected void setBlitemPieceLengthCm(Double blitemPieceLengthCm_) {
        _blitemPieceLengthCm = blitemPieceLengthCm_;
    }

    public Double getBlitemPieceWidthCm() {
        return _blitemPieceWidthCm;
    }

    protected void setBlitemPieceWidthCm(Double blitemPieceWidthCm_) {
        _blitemPieceWidthCm = blitemPieceWidthCm_;
    }

    public Double getBlitemPieceHeightCm() {
        return _blitemPieceHeightCm;
    }

    protected void setBlitemPieceHeightCm(Double blitemPieceHeightCm_) {
        _blitemPieceHeightCm = blitemPieceHeightCm_;
    }

    /**
     * Free-text fields start here; none is trimmed, length-checked or defaulted in this class.
     */
    public String getBlitemMarksAndNumbers() {
        return _blitemMarksAndNumbers;
    }

    protected void setBlitemMarksAndNumbers(String blitemMarksAndNumbers_) {
        _blitemMarksAndNumbers = blitemMarksAndNumbers_;
    }

    public String getBlitemBrand() {
        return _blitemBrand;
    }

    protected void setBlitemBrand(String blitemBrand_) {
        _blitemBrand = blitemBrand_;
    }

    public String getBlitemModel() {
        return _blitemModel;
    }

    protected void setBlitemModel(String blitemModel_) {
        _blitemModel = blitemModel_;
    }

    public String getBlitemCommodityNote() {
        return _blitemCommodityNote;
    }

    protected void setBlitemCommodityNote(String blitemCommodityNote_) {
        _blitemCommodityNote = blitemCommodityNote_;
    }

    public String getBlitemNotes() {
        return _blitemNotes;
    }

    protected void setBlitemNotes(String blitemNotes_) {
        _blitemNotes = blitemNotes_;
    }

    public Boolean getBlItemIsDirect() {
        return _blItemIsDirect;
    }

    protected void setBlItemIsDirect(Boolean blItemIsDirect_) {
        _blItemIsDirect = blItemIsDirect_;
    }

    /**
     * Ten generic string slots whose meaning is not fixed by this class; they are plain stored
     * values like the other properties.
     */
    public String getBlitemFlexString01() {
        return _blitemFlexString01;
    }

    protected void setBlitemFlexString01(String blitemFlexString01_) {
        _blitemFlexString01 = blitemFlexString01_;
    }

    public String getBlitemFlexString02() {
        return _blitemFlexString02;
    }

    protected void setBlitemFlexString02(String blitemFlexString02_) {
        _blitemFlexString02 = blitemFlexString02_;
    }

    public String getBlitemFlexString03() {
        return _blitemFlexString03;
    }

    protected void setBlitemFlexString03(String blitemFlexString03_) {
        _blitemFlexString03 = blitemFlexString03_;
    }

    public String getBlitemFlexString04() {
        return _blitemFlexString04;
    }

    protected void setBlitemFlexString04(String blitemFlexString04_) {
        _blitemFlexString04 = blitemFlexString04_;
    }

    public String getBlitemFlexString05() {
        return _blitemFlexString05;
    }

    protected void setBlitemFlexString05(String blitemFlexString05_) {
        _blitemFlexString05 = blitemFlexString05_;
    }

    public String getBlitemFlexString06() {
        return _blitemFlexString06;
    }

    protected void setBlitemFlexString06(String blitemFlexString06_) {
        _blitemFlexString06 = blitemFlexString06_;
    }

    public String getBlitemFlexString07() {
        return _blitemFlexString07;
    }

    protected void setBlitemFlexString07(String blitemFlexString07_) {
        _blitemFlexString07 = blitemFlexString07_;
    }

    public String getBlitemFlexString08() {
        return _blitemFlexString08;
    }

    protected void setBlitemFlexString08(String blitemFlexString08_) {
        _blitemFlexString08 = blitemFlexString08_;
    }

    public String getBlitemFlexString09() {
        return _blitemFlexString09;
    }

    protected void setBlitemFlexString09(String blitemFlexString09_) {
        _blitemFlexString09 = blitemFlexString09_;
    }

    public String getBlitemFlexString10() {
        return _blitemFlexString10;
    }

    protected void setBlitemFlexString10(String blitemFlexString10_) {
        _blitemFlexString10 = blitemFlexString10_;
    }

    /**
     * Five generic date slots; the getters return the stored java.util.Date object itself, and
     * Date is mutable, so a caller that modifies it modifies this item's value.
     */
    public Date getBlitemFlexDate01() {
        return _blitemFlexDate01;
    }

    protected void setBlitemFlexDate01(Date blitemFlexDate01_) {
        _blitemFlexDate01 = blitemFlexDate01_;
    }

    public Date getBlitemFlexDate02() {
        return _blitemFlexDate02;
    }

    protected void setBlitemFlexDate02(Date blitemFlexDate02_) {
        _blitemFlexDate02 = blitemFlexDate02_;
    }

    public Date getBlitemFlexDate03() {
        return _blitemFlexDate03;
    }

    protected void setBlitemFlexDate03(Date blitemFlexDate03_) {
        _blitemFlexDate03 = blitemFlexDate03_;
    }

    public Date getBlitemFlexDate04() {
        return _blitemFlexDate04;
    }

    protected void setBlitemFlexDate04(Date blitemFlexDate04_) {
        _blitemFlexDate04 = blitemFlexDate04_;
    }

    public Date getBlitemFlexDate05() {
        return _blitemFlexDate05;
    }

    protected void setBlitemFlexDate05(Date blitemFlexDate05_) {
        _blitemFlexDate05 = blitemFlexDate05_;
    }

    /**
     * Ten generic Double slots with no unit or range implied here.
     */
    public Double getBlitemFlexDouble01() {
        return _blitemFlexDouble01;
    }

    protected void setBlitemFlexDouble01(Double blitemFlexDouble01_) {
        _blitemFlexDouble01 = blitemFlexDouble01_;
    }

    public Double getBlitemFlexDouble02() {
        return _blitemFlexDouble02;
    }

    protected void setBlitemFlexDouble02(Double blitemFlexDouble02_) {
        _blitemFlexDouble02 = blitemFlexDouble02_;
    }

    public Double getBlitemFlexDouble03() {
        return _blitemFlexDouble03;
    }

    protected void setBlitemFlexDouble03(Double blitemFlexDouble03_) {
        _blitemFlexDouble03 = blitemFlexDouble03_;
    }

    public Double getBlitemFlexDouble04() {
        return _blitemFlexDouble04;
    }

    protected void setBlitemFlexDouble04(Double blitemFlexDouble04_) {
        _blitemFlexDouble04 = blitemFlexDouble04_;
    }

    public Double getBlitemFlexDouble05() {
        return _blitemFlexDouble05;
    }

    protected void setBlitemFlexDouble05(Double blitemFlexDouble05_) {
        _blitemFlexDouble05 = blitemFlexDouble05_;
    }

    public Double getBlitemFlexDouble06() {
        return _blitemFlexDouble06;
    }

    protected void setBlitemFlexDouble06(Double blitemFlexDouble06_) {
        _blitemFlexDouble06 = blitemFlexDouble06_;
    }

    public Double getBlitemFlexDouble07() {
        return _blitemFlexDouble07;
    }

    protected void setBlitemFlexDouble07(Double blitemFlexDouble07_) {
        _blitemFlexDouble07 = blitemFlexDouble07_;
    }

    public Double getBlitemFlexDouble08() {
        return _blitemFlexDouble08;
    }

    protected void setBlitemFlexDouble08(Double blitemFlexDouble08_) {
        _blitemFlexDouble08 = blitemFlexDouble08_;
    }

    public Double getBlitemFlexDouble09() {
        return _blitemFlexDouble09;
    }

    protected void setBlitemFlexDouble09(Double blitemFlexDouble09_) {
        _blitemFlexDouble09 = blitemFlexDouble09_;
    }

    public Double getBlitemFlexDouble10() {
        return _blitemFlexDouble10;
    }

    protected void setBlitemFlexDouble10(Double blitemFlexDouble10_) {
        _blitemFlexDouble10 = blitemFlexDouble10_;
    }

    /**
     * Five generic Long slots, again with no assigned meaning in this class.
     */
    public Long getBlitemFlexLong01() {
        return _blitemFlexLong01;
    }

    protected void setBlitemFlexLong01(Long blitemFlexLong01_) {
        _blitemFlexLong01 = blitemFlexLong01_;
    }

    public Long getBlitemFlexLong02() {
        return _blitemFlexLong02;
    }

    protected void setBlitemFlexLong02(Long blitemFlexLong02_) {
        _blitemFlexLong02 = blitemFlexLong02_;
    }

    public Long getBlitemFlexLong03() {
        return _blitemFlexLong03;
    }

    protected void setBlitemFlexLong03(Long blitemFlexLong03_) {
        _blitemFlexLong03 = blitemFlexLong03_;
    }

    public Long getBlitemFlexLong04() {
        return _blitemFlexLong04;
    }

    protected void setBlitemFlexLong04(Long blitemFlexLong04_) {
        _blitemFlexLong04 = blitemFlexLong04_;
    }

    public Long getBlitemFlexLong05() {
        return _blitemFlexLong05;
    }

    protected void setBlitemFlexLong05(Long blitemFlexLong05_) {
        _blitemFlexLong05 = blitemFlexLong05_;
    }

    /**
     * Audit stamps for creation and last change; nothing here fills them in automatically, so they
     * hold only what the setters were given. The returned Date is the stored object, as with the
     * flex dates.
     */
    public Date getBlitemCreated() {
        return _blitemCreated;
    }

    protected void setBlitemCreated(Date blitemCreated_) {
        _blitemCreated = blitemCreated_;
    }

    public String getBlitemCreator() {
        return _blitemCreator;
    }

    protected void setBlitemCreator(String blitemCreator_) {
        _blitemCreator = blitemCreator_;
    }

    public Date getBlitemChanged() {
        return _blitemChanged;
    }

    protected void setBlitemChanged(Date blitemChanged_) {
        _blitemChanged = blitemChanged_;
    }

    public String getBlitemChanger() {
        return _blitemChanger;
    }

    protected void setBlitemChanger(String blitemChanger_) {
        _blitemChanger = blitemChanger_;
    }

    /**
     * Link to the owning bill of lading; it may be null, and this class keeps no reverse reference
     * in step with it.
     */
    public com.talbero.cargo.business.model.BillOfLading getBlitemBl() {
        return _blitemBl;
    }

    protected void setBlitemBl(com.talbero.cargo.business.model.BillOfLading blitemBl_) {
        _blitemBl = blitemBl_;
    }

    /**
     * Commodity reference from the reference package; it is separate from the free-text commodity
     * note, and the two are not checked against each other.
     */
    public com.talbero.argo.business.reference.Commodity getBlitemCommodity() {
        return _blitemCommodity;
    }

    protected void setBlitemCommodity(com.talbero.argo.business.reference.Commodity blitemCommodity_) {
        _blitemCommodity = blitemCommodity_;
    }

    public com.talbero.cargo.business.model.ProductType getBlitemProductType() {
        return _blitemProductType;
    }

    protected void setBlitemProductType(com.talbero.cargo.business.model.ProductType blitemProductType_) {
        _blitemProductType = blitemProductType_;
    }

    /**
     * Two distinct package-type links: this one is for the piece and the one below is for the
     * package, matching the two measure groups above.
     */
    public com.talbero.cargo.business.model.PackageType getBlitemPiecePackageType() {
        return _blitemPiecePackageType;
    }

    protected void setBlitemPiecePackageType(com.talbero.cargo.business.model.PackageType blitemPiecePackageType_) {
        _blitemPiecePackageType = blitemPiecePackageType_;
    }

    public com.talbero.cargo.business.model.PackageType getBlitemPackageType() {
        return _blitemPackageType;
    }

    protected void setBlitemPackageType(com.talbero.cargo.business.model.PackageType blitemPackageType_) {
        _blitemPackageType = blitemPackageType_;
    }

    /**
     * Points to another item of the BlItem type; this class does not check that the reference is
     * not to itself or that the links form no cycle.
     */
    public com.talbero.cargo.business.model.BlItem getBlitemDonatingItem() {
        return _blitemDonatingItem;
    }

    protected void setBlitemDonatingItem(com.talbero.cargo.business.model.BlItem blitemDonatingItem_) {
        _blitemDonatingItem = blitemDonatingItem_;
    }

    /**
     * Raw Set with no element type, so its contents are unchecked at compile time; the getter
     * returns the stored set itself, so adding or removing through it changes this item's
     * collection directly.
     */
    public Set getBlitemDamages() {
        return _blitemDamages;
    }

    protected void setBlitemDamages(Set blitemDamages_) {
        _blitemDamages = blitemDamages_;
    }

    /**
     * Same handling as the damages set: raw type, returned by reference, and possibly null when it
     * has never been set.
     */
    public Set getBlitemLots() {
        return _blitemLots;
    }

    protected void setBlitemLots(Set blitemLots_) {
        _blitemLots = blitemLots_;
    }

    /**
     * Reefer requirements object from the inventory units package; it may be null when none is
     * recorded.
     */
    public com.talbero.inventory.business.units.ReeferRqmnts getBlitemReeferRqmnts() {
        return _blitemReeferRqmnts;
    }

    protected void setBlitemReeferRqmnts(com.talbero.inventory.business.units.ReeferRqmnts blitemReeferRqmnts_) {
        _blitemReeferRqmnts = blitemReeferRqmnts_;
    }

    // Fields

    private java.lang.Long _blitemGkey;
    /**
     * Field declarations mirror the accessor pairs one to one, and each field is reached only
     * through its getter and setter.
     */
    private java.lang.String _blitemNbr;
    private java.lang.Long _blitemSeq;
    private java.lang.String _blitemCustomerOrderNbr;
    private java.lang.String _blitemCustomerProductNbr;
    private java.lang.Double _blitemQuantity;
    private java.lang.Double _blitemWeightTotalKg;
    private java.lang.Boolean _blitemIsBulk;
    private com.talbero.argo.business.atoms.BulkUnitEnum _blitemBulkUnit;
    /**
     * Package measure fields; a null value here means "not recorded", not zero.
     */
    private java.lang.Double _blitemPackageWeightKg;
    private java.lang.Double _blitemPackageLengthCm;
    private java.lang.Double _blitemPackageWidthCm;
    private java.lang.Double _blitemPackageHeightCm;
    private java.lang.Double _blitemPackageVolumeCm3;
    private java.lang.Double _blitemPackageValue;
    private java.lang.String _blitemPackageValueCurrency;
    private java.lang.Double _blitemPieceQuantity;
    private java.lang.Boolean _blitemPieceIsBulk;
    private com.talbero.argo.business.atoms.BulkUnitEnum _blitemPieceBulkUnit;
    private java.lang.Double _blitemPieceWeightKg;
    private java.lang.Double _blitemPieceLengthCm;
    private java.lang.Double _blitemPieceWidthCm;
    private java.lang.Double _blitemPieceHeightCm;
    private java.lang.String _blitemMarksAndNumbers;
    private java.lang.String _blitemBrand;
    private java.lang.String _blitemModel;
    private java.lang.String _blitemCommodityNote;
    private java.lang.String _blitemNotes;
    private java.lang.Boolean _blItemIsDirect;
    /**
     * Flex fields are grouped by type: ten strings, five dates, ten doubles and five longs.
     */
    private java.lang.String _blitemFlexString01;
    private java.lang.String _blitemFlexString02;
    private java.lang.String _blitemFlexString03;
    private java.lang.String _blitemFlexString04;
    private java.lang.String _blitemFlexString05;
    private java.lang.String _blitemFlexString06;
    private java.lang.String _blitemFlexString07;
    private java.lang.String _blitemFlexString08;
    private java.lang.String _blitemFlexString09;
    private java.lang.String _blitemFlexString10;
    private java.util.Date _blitemFlexDate01;
    private java.util.Date _blitemFlexDate02;
    private java.util.Date _blitemFlexDate03;
    private java.util.Date _blitemFlexDate04;
    private java.util.Date _blitemFlexDate05;
    private java.lang.Double _blitemFlexDouble01;
    private java.lang.Double _blitemFlexDouble02;
    private java.lang.Double _blitemFlexDouble03;
    private java.lang.Double _blitemFlexDouble04;
    private java.lang.Double _blitemFlexDouble05;
    private java.lang.Double _blitemFlexDouble06;
    private java.lang.Double _blitemFlexDouble07;
    private java.lang.Double _blitemFlexDouble08;
    private java.lang.Double _blitemFlexDouble09;
    private java.lang.Double _blitemFlexDouble10;
    private java.lang.Long _blitemFlexLong01;
    private java.lang.Long _blitemFlexLong02;
    private java.lang.Long _blitemFlexLong03;
    private java.lang.Long _blitemFlexLong04;
    private java.lang.Long _blitemFlexLong05;
    /**
     * Audit fields; they are plain values, with no timestamping logic attached in this class.
     */
    private java.util.Date _blitemCreated;
    private java.lang.String _blitemCreator;
    private java.util.Date _blitemChanged;
    private java.lang.String _blitemChanger;
    /**
     * Entity references; each is held directly as an object, and nothing here loads or refreshes
     * them.
     */
    private com.talbero.cargo.business.model.BillOfLading _blitemBl;
    private com.talbero.argo.business.reference.Commodity _blitemCommodity;
    private com.talbero.cargo.business.model.ProductType _blitemProductType;
    private com.talbero.cargo.business.model.PackageType _blitemPiecePackageType;
    private com.talbero.cargo.business.model.PackageType _blitemPackageType;
    private com.talbero.cargo.business.model.BlItem _blitemDonatingItem;
    /**
     * Both collections use raw Set, so element casts happen at the point of use and a wrong
     * element type shows up only when that element is read and cast.
     */
    private Set _blitemDamages;
    private Set _blitemLots;
    private com.talbero.inventory.business.units.ReeferRqmnts _blitemReeferRqmnts;

}
