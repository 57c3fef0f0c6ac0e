/*
 * Holds the stored state of a bill of lading as private fields, each with a public getter and a
 * protected setter, and bases identity on the Long gkey. Plain values such as number, category,
 * type, manifested quantity, notify-party details, audit stamps and thirty generic flex slots sit
 * beside references to other entities: the carrier visit, business units, an agent, routing points
 * and another bill of lading. It also holds four untyped sets of related records. The class is
 * abstract, so instances come only from subclasses. getPrimaryKey, equals and hashCode all read
 * getBlGkey, so identity is whatever that field holds at the moment of the call.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.BLTypeEnum;
import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.reference.Agent;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

public abstract class BillOfLadingHbr extends HibernatingEntity implements Serializable {
    /**
     * Hands the gkey to the framework base class as the key. It is null until a gkey has been set,
     * as on a new instance.
     */
    @Override
    public Serializable getPrimaryKey() {
        return getBlGkey();
    }

    /**
     * Two instances are equal when both carry the same non-null gkey, even if they are distinct
     * objects: two copies loaded with gkey 42 compare equal. The instanceof test accepts any
     * subclass, so the result depends only on the gkey and not on the concrete type.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        final Object id = getBlGkey();
        // Without a gkey there is nothing to compare, so an instance that has no gkey equals only
        // itself, a case the identity check above has already handled. Two such instances with
        // identical field values are still unequal.
        if (id == null) {
            return false;
        }
        // This also returns false when other is null, because null is never an instance of any
        // type.
        if (!(other instanceof BillOfLadingHbr)) {
            return false;
        }
        final BillOfLadingHbr that = (BillOfLadingHbr) other;
        return id.equals(that.getBlGkey());
    }

    /**
     * Mirrors equals. With a gkey, the hash is the Long's hash, which is 42 for 42L; without one,
     * it is the identity hash, so instances without a gkey hash like plain objects. The hash
     * changes when the gkey goes from null to a value, so an instance added to a HashSet, or used
     * as a HashMap key, before its gkey is set is looked for in a different bucket afterwards.
     */
    @Override
    public int hashCode() {
        final Object id = getBlGkey();
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    /**
     * This value backs getPrimaryKey, equals and hashCode. setBlGkey is protected, so only
     * subclasses and classes in this package can change an entity's identity.
     */
    public Long getBlGkey() {
        return this.blGkey;
    }

    protected void setBlGkey(final Long blGkey) {
        this.blGkey = blGkey;
    }

    /**
     * Equality ignores the number, so two entities with the same number but different gkeys
     * compare unequal.
     */
    public String getBlNbr() {
        return this.blNbr;
    }

    protected void setBlNbr(final String blNbr) {
        this.blNbr = blNbr;
    }

    public Long getBlGid() {
        return this.blGid;
    }

    protected void setBlGid(final Long blGid) {
        this.blGid = blGid;
    }

    public UnitCategoryEnum getBlCategory() {
        return this.blCategory;
    }

    protected void setBlCategory(final UnitCategoryEnum blCategory) {
        this.blCategory = blCategory;
    }

    /**
     * A plain-text name held separately from the blConsignee reference. Nothing in this class
     * keeps the two in step; the same holds for the shipper name and blShipper.
     */
    public String getBlObsoleteConsigneeName() {
        return this.blObsoleteConsigneeName;
    }

    protected void setBlObsoleteConsigneeName(final String blObsoleteConsigneeName) {
        this.blObsoleteConsigneeName = blObsoleteConsigneeName;
    }

    public String getBlObsoleteShipperName() {
        return this.blObsoleteShipperName;
    }

    protected void setBlObsoleteShipperName(final String blObsoleteShipperName) {
        this.blObsoleteShipperName = blObsoleteShipperName;
    }

    public String getBlBondedDestination() {
        return this.blBondedDestination;
    }

    protected void setBlBondedDestination(final String blBondedDestination) {
        this.blBondedDestination = blBondedDestination;
    }

    public BLTypeEnum getBlType() {
        return this.blType;
    }

    protected void setBlType(final BLTypeEnum blType) {
        this.blType = blType;
    }

    public String getBlOrigin() {
        return this.blOrigin;
    }

    protected void setBlOrigin(final String blOrigin) {
        this.blOrigin = blOrigin;
    }

    public String getBlDestination() {
        return this.blDestination;
    }

    protected void setBlDestination(final String blDestination) {
        this.blDestination = blDestination;
    }

    public String getBlNotes() {
        return this.blNotes;
    }

    protected void setBlNotes(final String blNotes) {
        this.blNotes = blNotes;
    }

    /**
     * The quantity is a boxed Double, so a BL with no quantity set returns null, and unboxing that
     * into a double throws NullPointerException.
     */
    public Double getBlManifestedQty() {
        return this.blManifestedQty;
    }

    protected void setBlManifestedQty(final Double blManifestedQty) {
        this.blManifestedQty = blManifestedQty;
    }

    public InbondEnum getBlInbond() {
        return this.blInbond;
    }

    protected void setBlInbond(final InbondEnum blInbond) {
        this.blInbond = blInbond;
    }

    public ExamEnum getBlExam() {
        return this.blExam;
    }

    protected void setBlExam(final ExamEnum blExam) {
        this.blExam = blExam;
    }

    public String getBlMnftBlSeqNbr() {
        return this.blMnftBlSeqNbr;
    }

    protected void setBlMnftBlSeqNbr(final String blMnftBlSeqNbr) {
        this.blMnftBlSeqNbr = blMnftBlSeqNbr;
    }

    public String getBlPin() {
        return this.blPin;
    }

    protected void setBlPin(final String blPin) {
        this.blPin = blPin;
    }

    /**
     * Two notify parties are stored flat as six separate strings, each party with a name, a first
     * address line and a first contact number. Any of them may be null on its own.
     */
    public String getBlNotifyParty1Name() {
        return this.blNotifyParty1Name;
    }

    protected void setBlNotifyParty1Name(final String blNotifyParty1Name) {
        this.blNotifyParty1Name = blNotifyParty1Name;
    }

    public String getBlNotifyParty2Name() {
        return this.blNotifyParty2Name;
    }

    protected void setBlNotifyParty2Name(final String blNotifyParty2Name) {
        this.blNotifyParty2Name = blNotifyParty2Name;
    }

    public String getBlNotifyParty1Address1() {
        return this.blNotifyParty1Address1;
    }

    protected void setBlNotifyParty1Address1(final String blNotifyParty1Address1) {
        this.blNotifyParty1Address1 = blNotifyParty1Address1;
    }

    public String getBlNotifyParty2Address1() {
        return this.blNotifyParty2Address1;
    }

    protected void setBlNotifyParty2Address1(final String blNotifyParty2Address1) {
        this.blNotifyParty2Address1 = blNotifyParty2Address1;
    }

    public String getBlNotifyParty1ContactNo1() {
        return this.blNotifyParty1ContactNo1;
    }

    protected void setBlNotifyParty1ContactNo1(final String blNotifyParty1ContactNo1) {
        this.blNotifyParty1ContactNo1 = blNotifyParty1ContactNo1;
    }

    public String getBlNotifyParty2ContactNo1() {
        return this.blNotifyParty2ContactNo1;
    }

    protected void setBlNotifyParty2ContactNo1(final String blNotifyParty2ContactNo1) {
        this.blNotifyParty2ContactNo1 = blNotifyParty2ContactNo1;
    }

    /**
     * A Boolean with three states: null, TRUE and FALSE. Boolean.TRUE.equals(getBlIsDirect())
     * treats null as false, while unboxing a null value throws.
     */
    public Boolean getBlIsDirect() {
        return this.blIsDirect;
    }

    protected void setBlIsDirect(final Boolean blIsDirect) {
        this.blIsDirect = blIsDirect;
    }

    /**
     * Generic extension slots with no fixed meaning in this class: ten strings, five dates, ten
     * doubles and five longs. Each is a separate nullable field with its own getter and protected
     * setter.
     */
    public String getBlFlexString01() {
        return this.blFlexString01;
    }

    protected void setBlFlexString01(final String blFlexString01) {
        this.blFlexString01 = blFlexString01;
    }

    public String getBlFlexString02() {
        return this.blFlexString02;
    }

    protected void setBlFlexString02(final String blFlexString02) {
        this.blFlexString02 = blFlexString02;
    }

    public String getBlFlexString03() {
        return this.blFlexString03;
    }

    protected void setBlFlexString03(final String blFlexString03) {
        this.blFlexString03 = blFlexString03;
    }

    public String getBlFlexString04() {
        return this.blFlexString04;
    }

    protected void setBlFlexString04(final String blFlexString04) {
        this.blFlexString04 = blFlexString04;
    }

    public String getBlFlexString05() {
        return this.blFlexString05;
    }

    protected void setBlFlexString05(final String blFlexString05) {
        this.blFlexString05 = blFlexString05;
    }

    public String getBlFlexString06() {
        return this.blFlexString06;
    }

    protected void setBlFlexString06(final String blFlexString06) {
        this.blFlexString06 = blFlexString06;
    }

    public String getBlFlexString07() {
        return this.blFlexString07;
    }

    protected void setBlFlexString07(final String blFlexString07) {
        this.blFlexString07 = blFlexString07;
    }

    public String getBlFlexString08() {
        return this.blFlexString08;
    }

    protected void setBlFlexString08(final String blFlexString08) {
        this.blFlexString08 = blFlexString08;
    }

    public String getBlFlexString09() {
        return this.blFlexString09;
    }

    protected void setBlFlexString09(final String blFlexString09) {
        this.blFlexString09 = blFlexString09;
    }

    public String getBlFlexString10() {
        return this.blFlexString10;
    }

    protected void setBlFlexString10(final String blFlexString10) {
        this.blFlexString10 = blFlexString10;
    }

    /**
     * The getter returns the stored Date object itself, so calling setTime on the returned value
     * changes this entity's state without going through the protected setter.
     */
    public Date getBlFlexDate01() {
        return this.blFlexDate01;
    }

    protected void setBlFlexDate01(final Date blFlexDate01) {
        this.blFlexDate01 = blFlexDate01;
    }

    public Date getBlFlexDate02() {
        return this.blFlexDate02;
    }

    protected void setBlFlexDate02(final Date blFlexDate02) {
        this.blFlexDate02 = blFlexDate02;
    }

    public Date getBlFlexDate03() {
        return this.blFlexDate03;
    }

    protected void setBlFlexDate03(final Date blFlexDate03) {
        this.blFlexDate03 = blFlexDate03;
    }

    public Date getBlFlexDate04() {
        return this.blFlexDate04;
    }

    protected void setBlFlexDate04(final Date blFlexDate04) {
        this.blFlexDate04 = blFlexDate04;
    }

    public Date getBlFlexDate05() {
        return this.blFlexDate05;
    }

    protected void setBlFlexDate05(final Date blFlexDate05) {
        this.blFlexDate05 = blFlexDate05;
    }

    public Double getBlFlexDouble01() {
        return this.blFlexDouble01;
    }

    protected void setBlFlexDouble01(final Double blFlexDouble01) {
        this.blFlexDouble01 = blFlexDouble01;
    }

    public Double getBlFlexDouble02() {
        return this.blFlexDouble02;
    }

    protected void setBlFlexDouble02(final Double blFlexDouble02) {
        this.blFlexDouble02 = blFlexDouble02;
    }

    public Double getBlFlexDouble03() {
        return this.blFlexDouble03;
    }

    protected void setBlFlexDouble03(final Double blFlexDouble03) {
        this.blFlexDouble03 = blFlexDouble03;
    }

    public Double getBlFlexDouble04() {
        return this.blFlexDouble04;
    }

    protected void setBlFlexDouble04(final Double blFlexDouble04) {
        this.blFlexDouble04 = blFlexDouble04;
    }

    public Double getBlFlexDouble05() {
        return this.blFlexDouble05;
    }

    protected void setBlFlexDouble05(final Double blFlexDouble05) {
        this.blFlexDouble05 = blFlexDouble05;
    }

    public Double getBlFlexDouble06() {
        return this.blFlexDouble06;
    }

    protected void setBlFlexDouble06(final Double blFlexDouble06) {
        this.blFlexDouble06 = blFlexDouble06;
    }

    public Double getBlFlexDouble07() {
        return this.blFlexDouble07;
    }

    protected void setBlFlexDouble07(final Double blFlexDouble07) {
        this.blFlexDouble07 = blFlexDouble07;
    }

    public Double getBlFlexDouble08() {
        return this.blFlexDouble08;
    }

    protected void setBlFlexDouble08(final Double blFlexDouble08) {
        this.blFlexDouble08 = blFlexDouble08;
    }

    public Double getBlFlexDouble09() {
        return this.blFlexDouble09;
    }

    protected void setBlFlexDouble09(final Double blFlexDouble09) {
        this.blFlexDouble09 = blFlexDouble09;
    }

    public Double getBlFlexDouble10() {
        return this.blFlexDouble10;
    }

    protected void setBlFlexDouble10(final Double blFlexDouble10) {
        this.blFlexDouble10 = blFlexDouble10;
    }

    public Long getBlFlexLong01() {
        return this.blFlexLong01;
    }

    protected void setBlFlexLong01(final Long blFlexLong01) {
        this.blFlexLong01 = blFlexLong01;
    }

    public Long getBlFlexLong02() {
        return this.blFlexLong02;
    }

    protected void setBlFlexLong02(final Long blFlexLong02) {
        this.blFlexLong02 = blFlexLong02;
    }

    public Long getBlFlexLong03() {
        return this.blFlexLong03;
    }

    protected void setBlFlexLong03(final Long blFlexLong03) {
        this.blFlexLong03 = blFlexLong03;
    }

    public Long getBlFlexLong04() {
        return this.blFlexLong04;
    }

    protected void setBlFlexLong04(final Long blFlexLong04) {
        this.blFlexLong04 = blFlexLong04;
    }

    public Long getBlFlexLong05() {
        return this.blFlexLong05;
    }

    protected void setBlFlexLong05(final Long blFlexLong05) {
        this.blFlexLong05 = blFlexLong05;
    }

    /**
     * Creation and change stamps, made of two dates and two strings. This class only stores them;
     * nothing here fills them in, so they stay null until a setter is called.
     */
    public Date getBlCreated() {
        return this.blCreated;
    }

    protected void setBlCreated(final Date blCreated) {
        this.blCreated = blCreated;
    }

    public String getBlCreator() {
        return this.blCreator;
    }

    protected void setBlCreator(final String blCreator) {
        this.blCreator = blCreator;
    }

    public Date getBlChanged() {
        return this.blChanged;
    }

    protected void setBlChanged(final Date blChanged) {
        this.blChanged = blChanged;
    }

    public String getBlChanger() {
        return this.blChanger;
    }

    protected void setBlChanger(final String blChanger) {
        this.blChanger = blChanger;
    }

    /**
     * A reference to another bill of lading, typed as the concrete BillOfLading, and it may be
     * null. equals and hashCode ignore it, so two entities pointing to different originals still
     * compare equal when their gkeys match.
     */
    public BillOfLading getBlOriginalBl() {
        return this.blOriginalBl;
    }

    protected void setBlOriginalBl(final BillOfLading blOriginalBl) {
        this.blOriginalBl = blOriginalBl;
    }

    public Complex getBlComplex() {
        return this.blComplex;
    }

    protected void setBlComplex(final Complex blComplex) {
        this.blComplex = blComplex;
    }

    /**
     * Four role fields share the ScopedBizUnit type: line operator, consignee, shipper and bond
     * trucking company. The compiler cannot tell them apart, so the getter or setter name is the
     * only thing that marks which role a value fills.
     */
    public ScopedBizUnit getBlLineOperator() {
        return this.blLineOperator;
    }

    protected void setBlLineOperator(final ScopedBizUnit blLineOperator) {
        this.blLineOperator = blLineOperator;
    }

    public ScopedBizUnit getBlConsignee() {
        return this.blConsignee;
    }

    protected void setBlConsignee(final ScopedBizUnit blConsignee) {
        this.blConsignee = blConsignee;
    }

    public ScopedBizUnit getBlShipper() {
        return this.blShipper;
    }

    protected void setBlShipper(final ScopedBizUnit blShipper) {
        this.blShipper = blShipper;
    }

    public Agent getBlAgent() {
        return this.blAgent;
    }

    protected void setBlAgent(final Agent blAgent) {
        this.blAgent = blAgent;
    }

    public CarrierVisit getBlCarrierVisit() {
        return this.blCarrierVisit;
    }

    protected void setBlCarrierVisit(final CarrierVisit blCarrierVisit) {
        this.blCarrierVisit = blCarrierVisit;
    }

    /**
     * Three independent RoutingPoint references, blPol, blPod1 and blPod2, each nullable on its
     * own.
     */
    public RoutingPoint getBlPol() {
        return this.blPol;
    }

    protected void setBlPol(final RoutingPoint blPol) {
        this.blPol = blPol;
    }

    public RoutingPoint getBlPod1() {
        return this.blPod1;
    }

    protected void setBlPod1(final RoutingPoint blPod1) {
        this.blPod1 = blPod1;
    }

    public RoutingPoint getBlPod2() {
        return this.blPod2;
    }

    protected void setBlPod2(final RoutingPoint blPod2) {
        this.blPod2 = blPod2;
    }

    public ScopedBizUnit getBlBondTruckingCompany() {
        return this.blBondTruckingCompany;
    }

    protected void setBlBondTruckingCompany(final ScopedBizUnit blBondTruckingCompany) {
        this.blBondTruckingCompany = blBondTruckingCompany;
    }

    /**
     * A raw Set with no element type, so callers must cast each element they read. The getter
     * hands out the entity's own set rather than a copy, so adding or removing through it changes
     * this entity's state.
     */
    public Set getBlRelatedBls() {
        return this.blRelatedBls;
    }

    protected void setBlRelatedBls(final Set blRelatedBls) {
        this.blRelatedBls = blRelatedBls;
    }

    public Set getBlItems() {
        return this.blItems;
    }

    protected void setBlItems(final Set blItems) {
        this.blItems = blItems;
    }

    public Set getBlBlGoodsBls() {
        return this.blBlGoodsBls;
    }

    protected void setBlBlGoodsBls(final Set blBlGoodsBls) {
        this.blBlGoodsBls = blBlGoodsBls;
    }

    public Set getBlReleases() {
        return this.blReleases;
    }

    protected void setBlReleases(final Set blReleases) {
        this.blReleases = blReleases;
    }

    /**
     * The identity field, read by getPrimaryKey, equals and hashCode.
     */
    private Long blGkey;
    private String blNbr;
    private Long blGid;
    private UnitCategoryEnum blCategory;
    private String blObsoleteConsigneeName;
    private String blObsoleteShipperName;
    private String blBondedDestination;
    private BLTypeEnum blType;
    private String blOrigin;
    private String blDestination;
    private String blNotes;
    private Double blManifestedQty;
    private InbondEnum blInbond;
    private ExamEnum blExam;
    private String blMnftBlSeqNbr;
    private String blPin;
    private String blNotifyParty1Name;
    private String blNotifyParty2Name;
    private String blNotifyParty1Address1;
    private String blNotifyParty2Address1;
    private String blNotifyParty1ContactNo1;
    private String blNotifyParty2ContactNo1;
    /**
     * A boxed Boolean, so null is possible alongside true and false.
     */
    private Boolean blIsDirect;
    private String blFlexString01;
    private String blFlexString02;
    private String blFlexString03;
    private String blFlexString04;
    private String blFlexString05;
    private String blFlexString06;
    private String blFlexString07;
    private String blFlexString08;
    private String blFlexString09;
    private String blFlexString10;
    private Date blFlexDate01;
    private Date blFlexDate02;
    private Date blFlexDate03;
    private Date blFlexDate04;
    private Date blFlexDate05;
    private Double blFlexDouble01;
    private Double blFlexDouble02;
    private Double blFlexDouble03;
    private Double blFlexDouble04;
    private Double blFlexDouble05;
    private Double blFlexDouble06;
    private Double blFlexDouble07;
    private Double blFlexDouble08;
    private Double blFlexDouble09;
    private Double blFlexDouble10;
    private Long blFlexLong01;
    private Long blFlexLong02;
    private Long blFlexLong03;
    private Long blFlexLong04;
    private Long blFlexLong05;
    private Date blCreated;
    private String blCreator;
    private Date blChanged;
    private String blChanger;
    private BillOfLading blOriginalBl;
    private Complex blComplex;
    private ScopedBizUnit blLineOperator;
    private ScopedBizUnit blConsignee;
    private ScopedBizUnit blShipper;
    private Agent blAgent;
    private CarrierVisit blCarrierVisit;
    private RoutingPoint blPol;
    private RoutingPoint blPod1;
    private RoutingPoint blPod2;
    private ScopedBizUnit blBondTruckingCompany;
    /**
     * Four relation sets with raw element types. Their contents change only by replacing the whole
     * set through a protected setter or by changing the set a getter returns.
     */
    private Set blRelatedBls;
    private Set blItems;
    private Set blBlGoodsBls;
    private Set blReleases;
}
