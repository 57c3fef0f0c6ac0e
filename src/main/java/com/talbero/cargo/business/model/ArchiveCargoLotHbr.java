/*
 * Holds the stored state of an archived cargo lot as a plain bean, in which each field has its own
 * getter and setter and every setter stores its argument with no checks, so null is accepted
 * everywhere. Identity rests on arLotGkey alone: getPrimaryKey returns it, and equals and hashCode
 * compare it, falling back to object identity while it is null. Besides scalar fields, the lot
 * links to a Facility, an owning ArchiveGoodsBase, a raw Set of damages and an ArchiveLocPosition.
 * The class is abstract, so only subclasses are instantiated.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.model.ArchiveLocPosition;
import com.talbero.argo.business.model.Facility;
import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.units.ArchiveGoodsBase;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * Any subclass can be compared with any other through the shared equals below, because the type
 * check uses this abstract type rather than the runtime class.
 */
public abstract class ArchiveCargoLotHbr
        extends HibernatingEntity implements Serializable {

    /**
     * Returns the Long gkey as the Serializable key, which is null until setArLotGkey has been
     * called.
     */
    @Override
    public Serializable getPrimaryKey() {
        return getArLotGkey();
    }

    /**
     * Two lots are equal only when this lot has a non-null gkey and the other is an
     * ArchiveCargoLotHbr with an equal gkey. For example, two separate instances that both hold
     * gkey 42L are equal, while two instances that both hold null are equal only if they are the
     * same reference.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The key is read before the type check, so a lot without a gkey is unequal to everything
        // except itself.
        Object id = getArLotGkey();
        if (id == null)
            return false;
        // instanceof is false for null, so equals(null) returns false here without throwing.
        if (!(other instanceof ArchiveCargoLotHbr)) return false;
        ArchiveCargoLotHbr that = (ArchiveCargoLotHbr) other;
        // Long.equals returns false when the other lot's gkey is null, so a keyed lot never equals
        // an unkeyed one.
        return id.equals(that.getArLotGkey());
    }

    /**
     * Matches equals: equal non-null gkeys give equal hashes, and unkeyed lots use the identity
     * hash, just as equals uses reference identity for them.
     */
    @Override
    public int hashCode() {
        Object id = getArLotGkey();
        // Set the gkey before putting the lot into a hash-based set, because assigning it
        // afterwards moves the hash from the identity value to the key's hash and the set will
        // look in the wrong bucket.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    /**
     * Serves as the primary key and the sole input to equals and hashCode.
     */
    private Long arLotGkey;
    /**
     * This is a separate key from arLotGkey and plays no part in equality.
     */
    private Long arLotOriginalGkey;
    private Date arLotArchiveDate;
    private String arLotSubclass;

    private String arLotId;

    /**
     * Boxed, so it has three states, null, true and false, and callers that unbox it must handle
     * null.
     */
    private Boolean arLotIsDefaultLot;

    // AR_BlItem ( Inbound Bl ) && AR_BlItem ( Outbound Bl )
    private Long arLotArBlitemInboundGkey;
    /**
     * Each Bl item is held only as a gkey plus a string number, with no object reference, so the
     * two values are not kept in step by this class.
     */
    private String arLotArBlitemInboundNbr;
    private Long arLotArBlitemOutboundGkey;
    private String arLotArBlitemOutboundNbr;
    /**
     * Boxed Integer, null when no sequence number has been set.
     */
    private Integer arLotSeqNbr;

    private String arLotExportReleaseAliasId;

    /**
     * The three quantity fields are independent Doubles: no setter derives one from the others, so
     * the discrepancy is not recomputed when the quantity or the manifested quantity changes.
     */
    private Double arLotQuantity;

    private Double arLotQuantityManifiested;

    private Double arLotQuantityDiscrepency;

    /**
     * A Double total weight, which the field name gives in kilograms; nothing here converts units
     * or rejects negative values.
     */
    private Double arLotWeightTotalKg;

    private String arLotMnftCargoSeqNo;
    private String arLotExportReleaseNbr;
    private String arLotBrand;
    private String arLotModel;
    private String arLotColor;
    /**
     * An enum value that may be null when no severity has been recorded.
     */
    private CargoDamageSeverityEnum arLotDmgSeverity;

    /**
     * Kept as a string, separate from the arLotPosition reference below; setting one does not
     * update the other.
     */
    private String arLotPlannedPosition;

    /**
     * Refers to another lot only by a string, not by an entity reference.
     */
    private String arLotDonatingCargoLot;

    /**
     * Generic slots with no meaning in this class: ten strings, five dates, ten doubles and five
     * longs, each with a plain getter and setter.
     */
    private String arLotFlexString01;
    private String arLotFlexString02;
    private String arLotFlexString03;
    private String arLotFlexString04;
    private String arLotFlexString05;
    private String arLotFlexString06;
    private String arLotFlexString07;
    private String arLotFlexString08;
    private String arLotFlexString09;
    private String arLotFlexString10;
    private Date arLotFlexDate01;
    private Date arLotFlexDate02;
    private Date arLotFlexDate03;
    private Date arLotFlexDate04;
    private Date arLotFlexDate05;
    private Double arLotFlexDouble01;
    private Double arLotFlexDouble02;
    private Double arLotFlexDouble03;
    private Double arLotFlexDouble04;
    private Double arLotFlexDouble05;
    private Double arLotFlexDouble06;
    private Double arLotFlexDouble07;
    private Double arLotFlexDouble08;
    private Double arLotFlexDouble09;
    private Double arLotFlexDouble10;
    private Long arLotFlexLong01;
    private Long arLotFlexLong02;
    private Long arLotFlexLong03;
    private Long arLotFlexLong04;
    private Long arLotFlexLong05;

    /**
     * The created and changed dates, with their creator and changer strings, are ordinary fields
     * that nothing in this class fills in automatically.
     */
    private Date arLotCreated;

    private String arLotCreator;

    private Date arLotChanged;

    private String arLotChanger;

    /**
     * The property name is arlotFacility, with a lowercase l unlike the other fields, and its
     * accessors are getArlotFacility and setArlotFacility, so anything that maps by property name
     * must use that exact spelling.
     */
    private Facility arlotFacility;

    /**
     * The owning goods; ArchiveGoodsBl sets this to itself for each lot it clones during a purge
     * job.
     */
    private ArchiveGoodsBase arLotGoods;

    /**
     * A raw Set whose element type is not declared, so readers must cast each element.
     */
    private Set arLotDamages;

    private ArchiveLocPosition arLotPosition;

    /**
     * Used by getPrimaryKey, equals and hashCode.
     */
    public Long getArLotGkey() {
        return arLotGkey;
    }

    /**
     * Changing the key changes equality and the hash code at once, so do not call this while the
     * lot sits in a hash-based collection.
     */
    public void setArLotGkey(Long inLotGkey) {
        arLotGkey = inLotGkey;
    }

    public Long getArLotOriginalGkey() {
        return arLotOriginalGkey;
    }

    public void setArLotOriginalGkey(Long inLotOriginalGkey) {
        arLotOriginalGkey = inLotOriginalGkey;
    }

    public Date getArLotArchiveDate() {
        return arLotArchiveDate;
    }

    public void setArLotArchiveDate(Date inLotArchiveDate) {
        arLotArchiveDate = inLotArchiveDate;
    }

    public String getArLotSubclass() {
        return arLotSubclass;
    }

    public void setArLotSubclass(String inLotSubclass) {
        arLotSubclass = inLotSubclass;
    }

    public String getArLotId() {
        return arLotId;
    }

    public void setArLotId(String inLotId) {
        arLotId = inLotId;
    }

    /**
     * Returns the boxed value, which may be null, so unboxing it directly can throw a
     * NullPointerException.
     */
    public Boolean getArLotIsDefaultLot() {
        return arLotIsDefaultLot;
    }

    public void setArLotIsDefaultLot(Boolean inLotIsDefaultLot) {
        arLotIsDefaultLot = inLotIsDefaultLot;
    }

    public Long getArLotArBlitemInboundGkey() {
        return arLotArBlitemInboundGkey;
    }

    public void setArLotArBlitemInboundGkey(Long inLotArBlitemInboundGkey) {
        arLotArBlitemInboundGkey = inLotArBlitemInboundGkey;
    }

    public String getArLotArBlitemInboundNbr() {
        return arLotArBlitemInboundNbr;
    }

    public void setArLotArBlitemInboundNbr(String inLotArBlitemInboundNbr) {
        arLotArBlitemInboundNbr = inLotArBlitemInboundNbr;
    }

    public Long getArLotArBlitemOutboundGkey() {
        return arLotArBlitemOutboundGkey;
    }

    public void setArLotArBlitemOutboundGkey(Long inLotArBlitemOutboundGkey) {
        arLotArBlitemOutboundGkey = inLotArBlitemOutboundGkey;
    }

    public String getArLotArBlitemOutboundNbr() {
        return arLotArBlitemOutboundNbr;
    }

    public void setArLotArBlitemOutboundNbr(String inLotArBlitemOutboundNbr) {
        arLotArBlitemOutboundNbr = inLotArBlitemOutboundNbr;
    }

    public Integer getArLotSeqNbr() {
        return arLotSeqNbr;
    }

    public void setArLotSeqNbr(Integer inLotSeqNbr) {
        arLotSeqNbr = inLotSeqNbr;
    }

    public String getArLotExportReleaseAliasId() {
        return arLotExportReleaseAliasId;
    }

    public void setArLotExportReleaseAliasId(String inLotExportReleaseAliasId) {
        arLotExportReleaseAliasId = inLotExportReleaseAliasId;
    }

    public Double getArLotQuantity() {
        return arLotQuantity;
    }

    public void setArLotQuantity(Double inLotQuantity) {
        arLotQuantity = inLotQuantity;
    }

    public Double getArLotQuantityManifiested() {
        return arLotQuantityManifiested;
    }

    public void setArLotQuantityManifiested(Double inLotQuantityManifiested) {
        arLotQuantityManifiested = inLotQuantityManifiested;
    }

    public Double getArLotQuantityDiscrepency() {
        return arLotQuantityDiscrepency;
    }

    public void setArLotQuantityDiscrepency(Double inLotQuantityDiscrepency) {
        arLotQuantityDiscrepency = inLotQuantityDiscrepency;
    }

    public Double getArLotWeightTotalKg() {
        return arLotWeightTotalKg;
    }

    public void setArLotWeightTotalKg(Double inLotWeightTotalKg) {
        arLotWeightTotalKg = inLotWeightTotalKg;
    }

    public String getArLotMnftCargoSeqNo() {
        return arLotMnftCargoSeqNo;
    }

    public void setArLotMnftCargoSeqNo(String inLotMnftCargoSeqNo) {
        arLotMnftCargoSeqNo = inLotMnftCargoSeqNo;
    }

    public String getArLotExportReleaseNbr() {
        return arLotExportReleaseNbr;
    }

    public void setArLotExportReleaseNbr(String inLotExportReleaseNbr) {
        arLotExportReleaseNbr = inLotExportReleaseNbr;
    }

    public String getArLotBrand() {
        return arLotBrand;
    }

    public void setArLotBrand(String inLotBrand) {
        arLotBrand = inLotBrand;
    }

    public String getArLotModel() {
        return arLotModel;
    }

    public void setArLotModel(String inLotModel) {
        arLotModel = inLotModel;
    }

    public String getArLotColor() {
        return arLotColor;
    }

    public void setArLotColor(String inLotColor) {
        arLotColor = inLotColor;
    }

    public CargoDamageSeverityEnum getArLotDmgSeverity() {
        return arLotDmgSeverity;
    }

    /**
     * Stores null as given, which leaves the lot with no severity.
     */
    public void setArLotDmgSeverity(CargoDamageSeverityEnum inLotDmgSeverity) {
        arLotDmgSeverity = inLotDmgSeverity;
    }

    public String getArLotPlannedPosition() {
        return arLotPlannedPosition;
    }

    public void setArLotPlannedPosition(String inLotPlannedPosition) {
        arLotPlannedPosition = inLotPlannedPosition;
    }

    public String getArLotDonatingCargoLot() {
        return arLotDonatingCargoLot;
    }

    public void setArLotDonatingCargoLot(String inLotDonatingCargoLot) {
        arLotDonatingCargoLot = inLotDonatingCargoLot;
    }

    public String getArLotFlexString01() {
        return arLotFlexString01;
    }

    public void setArLotFlexString01(String inLotFlexString01) {
        arLotFlexString01 = inLotFlexString01;
    }

    public String getArLotFlexString02() {
        return arLotFlexString02;
    }

    public void setArLotFlexString02(String inLotFlexString02) {
        arLotFlexString02 = inLotFlexString02;
    }

    public String getArLotFlexString03() {
        return arLotFlexString03;
    }

    public void setArLotFlexString03(String inLotFlexString03) {
        arLotFlexString03 = inLotFlexString03;
    }

    public String getArLotFlexString04() {
        return arLotFlexString04;
    }

    public void setArLotFlexString04(String inLotFlexString04) {
        arLotFlexString04 = inLotFlexString04;
    }

    public String getArLotFlexString05() {
        return arLotFlexString05;
    }

    public void setArLotFlexString05(String inLotFlexString05) {
        arLotFlexString05 = inLotFlexString05;
    }

    public String getArLotFlexString06() {
        return arLotFlexString06;
    }

    public void setArLotFlexString06(String inLotFlexString06) {
        arLotFlexString06 = inLotFlexString06;
    }

    public String getArLotFlexString07() {
        return arLotFlexString07;
    }

    public void setArLotFlexString07(String inLotFlexString07) {
        arLotFlexString07 = inLotFlexString07;
    }

    public String getArLotFlexString08() {
        return arLotFlexString08;
    }

    public void setArLotFlexString08(String inLotFlexString08) {
        arLotFlexString08 = inLotFlexString08;
    }

    public String getArLotFlexString09() {
        return arLotFlexString09;
    }

    public void setArLotFlexString09(String inLotFlexString09) {
        arLotFlexString09 = inLotFlexString09;
    }

    public String getArLotFlexString10() {
        return arLotFlexString10;
    }

    public void setArLotFlexString10(String inLotFlexString10) {
        arLotFlexString10 = inLotFlexString10;
    }

    public Date getArLotFlexDate01() {
        return arLotFlexDate01;
    }

    public void setArLotFlexDate01(Date inLotFlexDate01) {
        arLotFlexDate01 = inLotFlexDate01;
    }

    public Date getArLotFlexDate02() {
        return arLotFlexDate02;
    }

    public void setArLotFlexDate02(Date inLotFlexDate02) {
        arLotFlexDate02 = inLotFlexDate02;
    }

    public Date getArLotFlexDate03() {
        return arLotFlexDate03;
    }

    public void setArLotFlexDate03(Date inLotFlexDate03) {
        arLotFlexDate03 = inLotFlexDate03;
    }

    public Date getArLotFlexDate04() {
        return arLotFlexDate04;
    }

    public void setArLotFlexDate04(Date inLotFlexDate04) {
        arLotFlexDate04 = inLotFlexDate04;
    }

    public Date getArLotFlexDate05() {
        return arLotFlexDate05;
    }

    public void setArLotFlexDate05(Date inLotFlexDate05) {
        arLotFlexDate05 = inLotFlexDate05;
    }

    public Double getArLotFlexDouble01() {
        return arLotFlexDouble01;
    }

    public void setArLotFlexDouble01(Double inLotFlexDouble01) {
        arLotFlexDouble01 = inLotFlexDouble01;
    }

    public Double getArLotFlexDouble02() {
        return arLotFlexDouble02;
    }

    public void setArLotFlexDouble02(Double inLotFlexDouble02) {
        arLotFlexDouble02 = inLotFlexDouble02;
    }

    public Double getArLotFlexDouble03() {
        return arLotFlexDouble03;
    }

    public void setArLotFlexDouble03(Double inLotFlexDouble03) {
        arLotFlexDouble03 = inLotFlexDouble03;
    }

    public Double getArLotFlexDouble04() {
        return arLotFlexDouble04;
    }

    public void setArLotFlexDouble04(Double inLotFlexDouble04) {
        arLotFlexDouble04 = inLotFlexDouble04;
    }

    public Double getArLotFlexDouble05() {
        return arLotFlexDouble05;
    }

    public void setArLotFlexDouble05(Double inLotFlexDouble05) {
        arLotFlexDouble05 = inLotFlexDouble05;
    }

    public Double getArLotFlexDouble06() {
        return arLotFlexDouble06;
    }

    public void setArLotFlexDouble06(Double inLotFlexDouble06) {
        arLotFlexDouble06 = inLotFlexDouble06;
    }

    public Double getArLotFlexDouble07() {
        return arLotFlexDouble07;
    }

    public void setArLotFlexDouble07(Double inLotFlexDouble07) {
        arLotFlexDouble07 = inLotFlexDouble07;
    }

    public Double getArLotFlexDouble08() {
        return arLotFlexDouble08;
    }

    public void setArLotFlexDouble08(Double inLotFlexDouble08) {
        arLotFlexDouble08 = inLotFlexDouble08;
    }

    public Double getArLotFlexDouble09() {
        return arLotFlexDouble09;
    }

    public void setArLotFlexDouble09(Double inLotFlexDouble09) {
        arLotFlexDouble09 = inLotFlexDouble09;
    }

    public Double getArLotFlexDouble10() {
        return arLotFlexDouble10;
    }

    public void setArLotFlexDouble10(Double inLotFlexDouble10) {
        arLotFlexDouble10 = inLotFlexDouble10;
    }

    public Long getArLotFlexLong01() {
        return arLotFlexLong01;
    }

    public void setArLotFlexLong01(Long inLotFlexLong01) {
        arLotFlexLong01 = inLotFlexLong01;
    }

    public Long getArLotFlexLong02() {
        return arLotFlexLong02;
    }

    public void setArLotFlexLong02(Long inLotFlexLong02) {
        arLotFlexLong02 = inLotFlexLong02;
    }

    public Long getArLotFlexLong03() {
        return arLotFlexLong03;
    }

    public void setArLotFlexLong03(Long inLotFlexLong03) {
        arLotFlexLong03 = inLotFlexLong03;
    }

    public Long getArLotFlexLong04() {
        return arLotFlexLong04;
    }

    public void setArLotFlexLong04(Long inLotFlexLong04) {
        arLotFlexLong04 = inLotFlexLong04;
    }

    public Long getArLotFlexLong05() {
        return arLotFlexLong05;
    }

    public void setArLotFlexLong05(Long inLotFlexLong05) {
        arLotFlexLong05 = inLotFlexLong05;
    }

    /**
     * The Date reference is returned as stored, so changing the returned object changes this lot's
     * field.
     */
    public Date getArLotCreated() {
        return arLotCreated;
    }

    public void setArLotCreated(Date inLotCreated) {
        arLotCreated = inLotCreated;
    }

    public String getArLotCreator() {
        return arLotCreator;
    }

    public void setArLotCreator(String inLotCreator) {
        arLotCreator = inLotCreator;
    }

    public Date getArLotChanged() {
        return arLotChanged;
    }

    public void setArLotChanged(Date inLotChanged) {
        arLotChanged = inLotChanged;
    }

    public String getArLotChanger() {
        return arLotChanger;
    }

    public void setArLotChanger(String inLotChanger) {
        arLotChanger = inLotChanger;
    }

    /**
     * Returns the same Facility reference that was stored, or null.
     */
    public Facility getArlotFacility() {
        return arlotFacility;
    }

    public void setArlotFacility(Facility inLotFacility) {
        arlotFacility = inLotFacility;
    }

    public ArchiveGoodsBase getArLotGoods() {
        return arLotGoods;
    }

    /**
     * Stores only this side of the link and does not add the lot to the goods' set of lots.
     */
    public void setArLotGoods(ArchiveGoodsBase inLotGoods) {
        arLotGoods = inLotGoods;
    }

    /**
     * Returns the stored set itself, so adding to or removing from the result changes this lot's
     * damages.
     */
    public Set getArLotDamages() {
        return arLotDamages;
    }

    /**
     * Stores the caller's set reference, so later changes the caller makes to that set show up
     * here.
     */
    public void setArLotDamages(Set inLotDamages) {
        arLotDamages = inLotDamages;
    }

    public ArchiveLocPosition getArLotPosition() {
        return arLotPosition;
    }

    /**
     * Stores the position reference only; arLotPlannedPosition is not updated.
     */
    public void setArLotPosition(ArchiveLocPosition inLotPosition) {
        arLotPosition = inLotPosition;
    }

}
