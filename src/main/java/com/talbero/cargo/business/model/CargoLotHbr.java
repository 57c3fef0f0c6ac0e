package com.talbero.cargo.business.model;

import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.units.GoodsBase;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * Persistent field holder for cargo lots. Identity, equality and hashing all rest on lotGkey.
 * Every setter is protected, so only subclasses and classes in this package can change state.
 */
public abstract class CargoLotHbr extends HibernatingEntity implements Serializable {

    /**
     * Get the value of the PrimaryKey attribute.
     *
     * @return an Object containing the PrimaryKey
     */
    @Override
    public Serializable getPrimaryKey() {
        // The generated key doubles as the primary key, so a lot whose lotGkey is still null has
        // no primary key either.
        return getLotGkey();
    }

    /**
     * Two instances of the same type class (or subclass of the same type) are equal when they
     * have the same identifier value.
     *
     * @param other the object to check for equality
     * @return boolean
     */
    @Override
    public boolean equals(Object other){
        // Identity is checked first so that a lot with a null key still equals itself.
        if (this == other) {
            return true;
        }

        final Object id = getLotGkey();

        // Without a key, two distinct lots are never equal, even if every other field matches.
        if (id == null) {
            return false;
        }

        // Instanceof also handles the null case.
        if (!(other instanceof CargoLotHbr)) {
            // Any CargoLotHbr subclass passes this check, so lots of different subtypes that share
            // a key compare equal.
            return false;
        }

        final CargoLotHbr that = (CargoLotHbr) other;

        // A keyed lot never equals an unkeyed one, because id.equals(null) is false.
        return id.equals(that.getLotGkey());
    }
    /**
     * If we have an identifier, returns the hash code of the identifier.
     * Otherwise returns the identity hash code.
     *
     * @return an <code>int</code> hash code value
     */
    @Override
    public int hashCode() {
        Object id = getLotGkey();

        // The hash switches from identity hash to key hash once lotGkey is set. A lot placed in a
        // hash set or map before it has a key is therefore filed under a different hash
        // afterwards.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }


    /**
     * @return unique identifier of this lot
     */
    public Long getLotGkey() {
        return lotGkey;
    }


    /**
     * Replacing the key also changes the result of equals and hashCode for this instance.
     */
    protected void setLotGkey(Long lotGkey) {
        this.lotGkey = lotGkey;
    }


    /**
     * @return a text string identifier for the lot.
     */
    public String getLotId() {
        return lotId;
    }


    protected void setLotId(String lotId) {
        this.lotId = lotId;
    }


    /**
     * This boolean indicates whether this lot is the "default" lot for the inbound BL item.
     *
     * @return If this lot is the "default" lot for the inbound BL item, return true. Otherwise false.
     */
    public Boolean getLotIsDefaultLot() {
        // Boxed, so null is possible and distinct from false; unboxing a null here throws a
        // NullPointerException.
        return lotIsDefaultLot;
    }


    protected void setLotIsDefaultLot(Boolean lotIsDefaultLot) {
        this.lotIsDefaultLot = lotIsDefaultLot;
    }


    /**
     * Holds the key of another lot as a plain Long rather than an entity reference, so nothing
     * here checks that such a lot exists.
     */
    public Long getLotDonatingCargoLot() {
        return lotDonatingCargoLot;
    }


    protected void setLotDonatingCargoLot(Long lotDonatingCargoLot) {
        this.lotDonatingCargoLot = lotDonatingCargoLot;
    }


    /**
     * Boxed like the other quantities, so null means no quantity has been stored, not zero.
     */
    public Double getLotQuantity() {
        return lotQuantity;
    }


    protected void setLotQuantity(Double lotQuantity) {
        this.lotQuantity = lotQuantity;
    }


    /**
     * The manifested quantity of the lot.
     *
     * @return quantity in lot
     */
    public Double getLotQuantityManifiested() {
        return lotQuantityManifiested;
    }


    protected void setLotQuantityManifiested(Double lotQuantityManifiested) {
        this.lotQuantityManifiested = lotQuantityManifiested;
    }


    /**
     * The difference between quantity received (actual) and LOT_QUANTITY_MANIFESTED
     *
     * @return difference between actual and manifested quantities
     */
    public Double getLotQuantityDiscrepency() {
        // Stored as given. Nothing here recomputes it from lotQuantity and lotQuantityManifiested,
        // so the three values only agree if callers set them together.
        return lotQuantityDiscrepency;
    }


    protected void setLotQuantityDiscrepency(Double lotQuantityDiscrepency) {
        this.lotQuantityDiscrepency = lotQuantityDiscrepency;
    }


    /**
     * The total weight of the lot.
     *
     * @return lot weight in KG
     */
    public Double getLotWeightTotalKg() {
        // No conversion or check against lotQuantity happens in this class.
        return lotWeightTotalKg;
    }


    protected void setLotWeightTotalKg(Double lotWeightTotalKg) {
        this.lotWeightTotalKg = lotWeightTotalKg;
    }


    public Integer getLotSeqNbr() {
        return lotSeqNbr;
    }


    protected void setLotSeqNbr(Integer lotSeqNbr) {
        this.lotSeqNbr = lotSeqNbr;
    }


    /**
     * Held as text, so values compare and sort as strings; for example "10" sorts before "9".
     */
    public String getLotMnftCargoSeqNo() {
        return lotMnftCargoSeqNo;
    }


    protected void setLotMnftCargoSeqNo(String lotMnftCargoSeqNo) {
        this.lotMnftCargoSeqNo = lotMnftCargoSeqNo;
    }


    /**
     * Export release number of the lot.
     */
    public String getLotExportReleaseNbr() {
        return lotExportReleaseNbr;
    }


    protected void setLotExportReleaseNbr(String lotExportReleaseNbr) {
        this.lotExportReleaseNbr = lotExportReleaseNbr;
    }


    /**
     * Alias id of the export release of the lot.
     */
    public String getLotExportReleaseAliasId() {
        return lotExportReleaseAliasId;
    }


    protected void setLotExportReleaseAliasId(String lotExportReleaseAliasId) {
        this.lotExportReleaseAliasId = lotExportReleaseAliasId;
    }


    public String getLotBrand() {
        return lotBrand;
    }


    protected void setLotBrand(String lotBrand) {
        this.lotBrand = lotBrand;
    }


    public String getLotModel() {
        return lotModel;
    }


    protected void setLotModel(String lotModel) {
        this.lotModel = lotModel;
    }


    public String getLotColor() {
        return lotColor;
    }


    protected void setLotColor(String lotColor) {
        this.lotColor = lotColor;
    }


    /**
     * Null until a severity is set; the individual damages are kept separately in lotDamages.
     */
    public CargoDamageSeverityEnum getLotDmgSeverity() {
        return lotDmgSeverity;
    }


    protected void setLotDmgSeverity(CargoDamageSeverityEnum lotDmgSeverity) {
        this.lotDmgSeverity = lotDmgSeverity;
    }


    /**
     * The planned position of the cargo lot.
     *
     * @return position name.
     */
    public String getLotPlannedPosition() {
        // Only a name; the located position is held separately as an entity in lotPosition.
        return lotPlannedPosition;
    }


    protected void setLotPlannedPosition(String lotPlannedPosition) {
        this.lotPlannedPosition = lotPlannedPosition;
    }


    /**
     * Flex fields for customizer extensions.
     *
     * @return
     */
    public String getLotFlexString01() {
        // The flex fields (ten strings, five dates, ten doubles and five longs) carry no meaning
        // or checks in this class. How they are used is left entirely to extensions.
        return lotFlexString01;
    }


    protected void setLotFlexString01(String lotFlexString01) {
        this.lotFlexString01 = lotFlexString01;
    }


    public String getLotFlexString02() {
        return lotFlexString02;
    }


    protected void setLotFlexString02(String lotFlexString02) {
        this.lotFlexString02 = lotFlexString02;
    }


    public String getLotFlexString03() {
        return lotFlexString03;
    }


    protected void setLotFlexString03(String lotFlexString03) {
        this.lotFlexString03 = lotFlexString03;
    }


    public String getLotFlexString04() {
        return lotFlexString04;
    }


    protected void setLotFlexString04(String lotFlexString04) {
        this.lotFlexString04 = lotFlexString04;
    }


    public String getLotFlexString05() {
        return lotFlexString05;
    }


    protected void setLotFlexString05(String lotFlexString05) {
        this.lotFlexString05 = lotFlexString05;
    }


    public String getLotFlexString06() {
        return lotFlexString06;
    }


    protected void setLotFlexString06(String lotFlexString06) {
        this.lotFlexString06 = lotFlexString06;
    }


    public String getLotFlexString07() {
        return lotFlexString07;
    }


    protected void setLotFlexString07(String lotFlexString07) {
        this.lotFlexString07 = lotFlexString07;
    }


    public String getLotFlexString08() {
        return lotFlexString08;
    }


    protected void setLotFlexString08(String lotFlexString08) {
        this.lotFlexString08 = lotFlexString08;
    }


    public String getLotFlexString09() {
        return lotFlexString09;
    }


    protected void setLotFlexString09(String lotFlexString09) {
        this.lotFlexString09 = lotFlexString09;
    }


    public String getLotFlexString10() {
        return lotFlexString10;
    }


    protected void setLotFlexString10(String lotFlexString10) {
        this.lotFlexString10 = lotFlexString10;
    }


    public Date getLotFlexDate01() {
        return lotFlexDate01;
    }


    protected void setLotFlexDate01(Date lotFlexDate01) {
        this.lotFlexDate01 = lotFlexDate01;
    }


    public Date getLotFlexDate02() {
        return lotFlexDate02;
    }


    protected void setLotFlexDate02(Date lotFlexDate02) {
        this.lotFlexDate02 = lotFlexDate02;
    }


    public Date getLotFlexDate03() {
        return lotFlexDate03;
    }


    protected void setLotFlexDate03(Date lotFlexDate03) {
        this.lotFlexDate03 = lotFlexDate03;
    }


    public Date getLotFlexDate04() {
        return lotFlexDate04;
    }


    protected void setLotFlexDate04(Date lotFlexDate04) {
        this.lotFlexDate04 = lotFlexDate04;
    }


    public Date getLotFlexDate05() {
        return lotFlexDate05;
    }


    protected void setLotFlexDate05(Date lotFlexDate05) {
        this.lotFlexDate05 = lotFlexDate05;
    }


    public Double getLotFlexDouble01() {
        return lotFlexDouble01;
    }


    protected void setLotFlexDouble01(Double lotFlexDouble01) {
        this.lotFlexDouble01 = lotFlexDouble01;
    }


    public Double getLotFlexDouble02() {
        return lotFlexDouble02;
    }


    protected void setLotFlexDouble02(Double lotFlexDouble02) {
        this.lotFlexDouble02 = lotFlexDouble02;
    }


    public Double getLotFlexDouble03() {
        return lotFlexDouble03;
    }


    protected void setLotFlexDouble03(Double lotFlexDouble03) {
        this.lotFlexDouble03 = lotFlexDouble03;
    }


    public Double getLotFlexDouble04() {
        return lotFlexDouble04;
    }


    protected void setLotFlexDouble04(Double lotFlexDouble04) {
        this.lotFlexDouble04 = lotFlexDouble04;
    }


    public Double getLotFlexDouble05() {
        return lotFlexDouble05;
    }


    protected void setLotFlexDouble05(Double lotFlexDouble05) {
        this.lotFlexDouble05 = lotFlexDouble05;
    }


    public Double getLotFlexDouble06() {
        return lotFlexDouble06;
    }


    protected void setLotFlexDouble06(Double lotFlexDouble06) {
        this.lotFlexDouble06 = lotFlexDouble06;
    }


    public Double getLotFlexDouble07() {
        return lotFlexDouble07;
    }


    protected void setLotFlexDouble07(Double lotFlexDouble07) {
        this.lotFlexDouble07 = lotFlexDouble07;
    }


    public Double getLotFlexDouble08() {
        return lotFlexDouble08;
    }


    protected void setLotFlexDouble08(Double lotFlexDouble08) {
        this.lotFlexDouble08 = lotFlexDouble08;
    }


    public Double getLotFlexDouble09() {
        return lotFlexDouble09;
    }


    protected void setLotFlexDouble09(Double lotFlexDouble09) {
        this.lotFlexDouble09 = lotFlexDouble09;
    }


    public Double getLotFlexDouble10() {
        return lotFlexDouble10;
    }


    protected void setLotFlexDouble10(Double lotFlexDouble10) {
        this.lotFlexDouble10 = lotFlexDouble10;
    }


    public Long getLotFlexLong01() {
        return lotFlexLong01;
    }


    protected void setLotFlexLong01(Long lotFlexLong01) {
        this.lotFlexLong01 = lotFlexLong01;
    }


    public Long getLotFlexLong02() {
        return lotFlexLong02;
    }


    protected void setLotFlexLong02(Long lotFlexLong02) {
        this.lotFlexLong02 = lotFlexLong02;
    }


    public Long getLotFlexLong03() {
        return lotFlexLong03;
    }


    protected void setLotFlexLong03(Long lotFlexLong03) {
        this.lotFlexLong03 = lotFlexLong03;
    }


    public Long getLotFlexLong04() {
        return lotFlexLong04;
    }


    protected void setLotFlexLong04(Long lotFlexLong04) {
        this.lotFlexLong04 = lotFlexLong04;
    }


    public Long getLotFlexLong05() {
        return lotFlexLong05;
    }


    protected void setLotFlexLong05(Long lotFlexLong05) {
        this.lotFlexLong05 = lotFlexLong05;
    }


    /**
     * Standard date created field.
     *
     * @return date entity was created
     */
    public Date getLotCreated() {
        return lotCreated;
    }


    protected void setLotCreated(Date lotCreated) {
        this.lotCreated = lotCreated;
    }


    /**
     * Standard entity creator.
     *
     * @return user id creating entity
     */
    public String getLotCreator() {
        // Creator and changer are plain user id strings, not user entities.
        return lotCreator;
    }


    protected void setLotCreator(String lotCreator) {
        this.lotCreator = lotCreator;
    }


    /**
     * The date and time the cargo lot was most recently changed
     *
     * @return
     */
    public Date getLotChanged() {
        return lotChanged;
    }


    protected void setLotChanged(Date lotChanged) {
        this.lotChanged = lotChanged;
    }


    /**
     * The person who last changed the property
     *
     * @return the user account that made the most recent changes
     */
    public String getLotChanger() {
        return lotChanger;
    }


    protected void setLotChanger(String lotChanger) {
        this.lotChanger = lotChanger;
    }


    /**
     * @return inbound BL item to which this cargo lot belongs
     */
    public BlItem getLotBlitemInbound() {
        // Inbound and outbound BL items are independent references, and either may be null as far
        // as this class is concerned.
        return lotBlitemInbound;
    }


    protected void setLotBlitemInbound(BlItem lotBlitemInbound) {
        this.lotBlitemInbound = lotBlitemInbound;
    }


    /**
     * @return the BL item of the outbound shipment for this lot.
     */
    public BlItem getLotBlitemOutbound() {
        return lotBlitemOutbound;
    }


    protected void setLotBlitemOutbound(BlItem lotBlitemOutbound) {
        this.lotBlitemOutbound = lotBlitemOutbound;
    }


    /**
     * Each Cargo lot has one and only one facility.
     */
    public Facility getLotFacility() {
        return lotFacility;
    }


    protected void setLotFacility(Facility lotFacility) {
        this.lotFacility = lotFacility;
    }


    /**
     * Optional goods details of the lot.
     *
     * @return Goods involved in this Cargo Lot, could be null.
     */
    public GoodsBase getLotGoods() {
        return lotGoods;
    }


    protected void setLotGoods(GoodsBase lotGoods) {
        this.lotGoods = lotGoods;
    }


    /**
     * Damages on the cargo lot.
     * @return set of damages
     */
    public Set getLotDamages() {
        // This is a raw Set, so element types are not checked at compile time. The stored
        // reference is returned as is, so changes made through it alter this lot's own collection.
        return lotDamages;
    }


    protected void setLotDamages(Set lotDamages) {
        this.lotDamages = lotDamages;
    }


    /**
     * This is the position of the cargo lot.
     *
     * @return position where cargo lot is located inside facility.
     */
    public LocPosition getLotPosition() {
        // This is the entity position inside the facility, separate from the planned position name
        // in lotPlannedPosition.
        return lotPosition;
    }


    protected void setLotPosition(LocPosition lotPosition) {
        this.lotPosition = lotPosition;
    }


    /**
     * Every field starts null, including lotDamages, until a setter assigns it.
     */
    private Long lotGkey;
    private String lotId;
    private Boolean lotIsDefaultLot;
    private Long lotDonatingCargoLot;
    private Double lotQuantity;
    private Double lotQuantityManifiested;
    private Double lotQuantityDiscrepency;
    private Double lotWeightTotalKg;
    private Integer lotSeqNbr;
    private String lotMnftCargoSeqNo;
    private String lotExportReleaseNbr;
    private String lotExportReleaseAliasId;
    private String lotBrand;
    private String lotModel;
    private String lotColor;
    private CargoDamageSeverityEnum lotDmgSeverity;
    private String lotPlannedPosition;
    private String lotFlexString01;
    private String lotFlexString02;
    private String lotFlexString03;
    private String lotFlexString04;
    private String lotFlexString05;
    private String lotFlexString06;
    private String lotFlexString07;
    private String lotFlexString08;
    private String lotFlexString09;
    private String lotFlexString10;
    private Date lotFlexDate01;
    private Date lotFlexDate02;
    private Date lotFlexDate03;
    private Date lotFlexDate04;
    private Date lotFlexDate05;
    private Double lotFlexDouble01;
    private Double lotFlexDouble02;
    private Double lotFlexDouble03;
    private Double lotFlexDouble04;
    private Double lotFlexDouble05;
    private Double lotFlexDouble06;
    private Double lotFlexDouble07;
    private Double lotFlexDouble08;
    private Double lotFlexDouble09;
    private Double lotFlexDouble10;
    private Long lotFlexLong01;
    private Long lotFlexLong02;
    private Long lotFlexLong03;
    private Long lotFlexLong04;
    private Long lotFlexLong05;
    private Date lotCreated;
    private String lotCreator;
    private Date lotChanged;
    private String lotChanger;
    private BlItem lotBlitemInbound;
    private BlItem lotBlitemOutbound;
    private Facility lotFacility;
    private GoodsBase lotGoods;
    private Set lotDamages;
    private LocPosition lotPosition;
}
